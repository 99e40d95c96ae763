/*
 * Base for the remote screens that delays each screen's content setup until two conditions hold:
 * the app has been marked ready and the fragment is resumed. onAppReady and onResume both call
 * maybeInitialize, so whichever of them comes last triggers initContent. onPause clears resumed
 * and onStop clears initialized, so content is set up again after the next resume. Lifecycle
 * callbacks also report their name, prefixed by tag, to CrashReporter.
 */
package app.remote.flow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter;

import app.remote5.LogUtils;

public abstract class BaseRemoteFragment extends Fragment {

    protected String tag;
    protected boolean resumed;
    /**
     * Static, so once any instance receives onAppReady, every instance sees the app as ready,
     * including ones created later.
     */
    public static boolean appReady;
    boolean initialized;

    public void onAppReady () {
        appReady = true;
        LogUtils.logDebug("app ready is trued");
        maybeInitialize();
    }

    /**
     * Runs initContent at most once per start cycle, because the flag is only reset in onStop.
     */
    private void maybeInitialize () {
        if (appReady && resumed) {
            if (!initialized) {
                initContent();
                initialized = true;
            }
        }
    }

    protected abstract void initContent ();

    /**
     * Back was pressed while this screen is shown, before the back stack is popped.
     */
    public void onBackPressed () {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtils.logDebug(tag + "oncreate called from popa");
        CrashReporter.reportFabric(tag + " onCreate");
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        CrashReporter.reportFabric(tag + " onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        CrashReporter.reportFabric(tag + " onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        CrashReporter.reportFabric(tag + " onPause");
        resumed = false;
    }

    @Override
    public void onResume() {
        CrashReporter.reportFabric(tag + " onResume");
        LogUtils.logDebug("on resume called");
        super.onResume();
        resumed = true;
        maybeInitialize();
    }
    @Override
    public void onStop() {
        CrashReporter.reportFabric(tag + " onStop");
        // Cleared here so that the next onResume, with the app still ready, calls initContent
        // again.
        initialized = false;
        super.onStop();
    }
}
