/*
 * Asks the user to confirm closing the app. The constructor sets the layout, allows cancelling by
 * touching outside the dialog and wires two buttons. Cancel only dismisses. Close dismisses,
 * records a crash-report breadcrumb and then calls the listener's onCloseAppRequested.
 */
package app.remote5;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter;

public class CloseAppDialog extends app.dialogs2.BaseDialog{
    private TextView cancelButton;
    private TextView closeAppButton;

    private CloseAppListener listener;

    public interface CloseAppListener {

        void onCloseAppRequested();
    }

    /**
     * setContentView must run before bindButtons, because findViewById only finds the buttons once
     * the layout is in place.
     */
    public CloseAppDialog(Activity activity, CloseAppListener listener) {
        super(activity, res.DialogThemes.THEME);

        setContentView(res.LayoutIds.CLOSE_APP_DIALOG);
        this.listener = listener;
        setCanceledOnTouchOutside(true);

        bindButtons();

    }

    private View.OnClickListener createCloseAppListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first clears the button references and closes the window, and only
                // then does the listener act on the close request.
                dismiss();
                CrashReporter.reportFabric("close app");
                listener.onCloseAppRequested();
            }
        };
    }
    private View.OnClickListener createCancelListener(){
        return (view) -> dismiss();
    }

    private void bindButtons() {

        cancelButton = findViewById(res.ViewIds.CANCEL_BUTTON);
        closeAppButton = findViewById(res.ViewIds.CLOSE_APP_BUTTON);
        cancelButton.setOnClickListener(createCancelListener());
        closeAppButton.setOnClickListener(createCloseAppListener());
    }

    /**
     * Does nothing once the window is gone; otherwise drops the button references and dismisses
     * through dismissDialog.
     */
    @Override
    public void dismiss() {
        if (getWindow() == null) {
            return;
        }
        cancelButton = null;
        closeAppButton = null;
        dismissDialog(this);
    }
}
