/*
 * Shows a full-screen dialog with three ripple buttons. Each button calls one ButtonListener
 * method and then closes the dialog. createTask builds an AsyncLoader task: its provider binds the
 * buttons, and its result callback then shows the dialog, so the buttons have listeners before the
 * dialog appears. Tapping outside does not cancel the dialog, but the back key does.
 */
package app.dialogs;

import android.app.Activity;
import android.view.ViewGroup;

import com.welvazo.generalremotelib.tools.views.RippleView;

import app.async.AsyncLoader;

import app.dialogs2.BaseDialog;

import app.ids.DialogThemes;
import app.ids.LayoutIds;
import app.ids.ViewIds;

public class ButtonDialog extends BaseDialog {

    private Activity activity;
    private final ButtonListener listener;

    private RippleView primaryButton;
    private RippleView secondaryButton;
    private RippleView tertiaryButton;

    public ButtonDialog(Activity activity, ButtonListener listener) {
        super(activity, DialogThemes.theme);
        this.activity = activity;
        this.listener = listener;

        setContentView(LayoutIds.buttonDialog);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        // Makes the dialog window match the parent in both width and height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void setActivity(Activity activity) {
        this.activity = activity;
    }

    private void bindButtons() {
        primaryButton = findViewById(ViewIds.primaryButton);
        secondaryButton = findViewById(ViewIds.secondaryButton);
        tertiaryButton = findViewById(ViewIds.tertiaryButton);

        // The buttons do not map to callbacks in order. The primary button fires onSecondAction,
        // the secondary fires onFirstAction, and the tertiary fires onThirdAction.
        primaryButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                // The listener is copied to a local and null-checked, so with a null listener a
                // tap just closes the dialog.
                ButtonDialog.ButtonListener listener = ButtonDialog.this.listener;
                if (listener != null) {
                    listener.onSecondAction();

                }
                dismiss();
            }
        });

        secondaryButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                ButtonDialog.ButtonListener listener = ButtonDialog.this.listener;
                if (listener != null) {
                    listener.onFirstAction();

                }

                dismiss();
            }
        });

        tertiaryButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                ButtonDialog.ButtonListener listener = ButtonDialog.this.listener;
                if (listener != null) {
                    listener.onThirdAction();

                }

                dismiss();
            }
        });
    }

    public interface ButtonListener {
        void onFirstAction();

        void onSecondAction();

        void onThirdAction();
    }

    /**
     * Drops the three button references before the base class closes the dialog. bindButtons, run
     * again through createTask, restores them.
     */
    @Override
    public void dismiss() {
        tertiaryButton = null;
        secondaryButton = null;
        primaryButton = null;

        super.dismissDialog(this);
    }

    /**
     * The provider returns true once the buttons are bound. onResult casts that value to Boolean
     * and shows the dialog without looking at it.
     */
    public AsyncLoader.Builder createTask() {

        return new AsyncLoader.Builder()
                .setProvider(new AsyncLoader.Provider() {

                    @Override
                    public Boolean produce() {

                        setActivity(activity);
                        bindButtons();
                        return true;
                    }

                })

                .setCallback(new AsyncLoader.ResultCallback() {

                    public void showDialog(Boolean unused) {
                        ButtonDialog.this.show();
                    }

                    @Override
                    public void onResult(Object result) {
                        showDialog((Boolean) result);
                    }
                });
    }
}
