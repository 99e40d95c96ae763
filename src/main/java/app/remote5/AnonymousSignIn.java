/*
 * Signs the user into Firebase anonymously and reports whether a current user exists. The sign-in
 * is asynchronous and nothing is returned to the caller. A completion listener logs success, and
 * on failure it logs the exception and sends its text to the crash reporter.
 */
package app.remote5;

import android.util.Log;

import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

public class AnonymousSignIn {

    public String tag = AnonymousSignIn.class.getSimpleName();
    private FirebaseAuth auth;

    public AnonymousSignIn() {
        auth = FirebaseAuth.getInstance();
    }

    /**
     * True as soon as FirebaseAuth holds any current user, anonymous or not. It does not wait for
     * a sign-in that is still running.
     */
    public boolean isSignedIn() {
        return auth.getCurrentUser() != null;

    }

    public void signInAnonymously() {
        auth.signInAnonymously()
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d(tag, "signInAnonymously:success");
                        } else {
                            Log.w(tag, "signInAnonymously:failure", task.getException());
                            CrashReporter.reportFabric("signInAnonymously:failure - " + task.getException());
                        }
                    }
                });
    }
}
