/*
 * Shows a dialog with a message and two buttons, set up in two steps. buildDialogView returns an
 * AsyncLoader builder whose provider creates the AnimationController, finds the views and binds
 * their click handlers, and whose callback then shows the dialog. The first press of the action
 * button runs the animation to the second message, and a later press opens NoIrActivity and
 * dismisses the dialog. dismiss clears the view references before closing, so after that the
 * getters used by AnimationController return null.
 */
package app.ui.noir;

import app.async.AsyncLoader;
import app.dialogs2.BaseDialog;
import app.ui.resources.DialogThemes;
import app.ui.resources.LayoutIds;
import app.ui.resources.StringIds;
import app.ui.resources.ViewIds;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welvazo.generalremotelib.noir.NoIrActivity;
import com.safedk.android.utils.Logger;

public class NoIrDialog extends BaseDialog {

    private Activity activity;
    private AnimationController presenter;


    private TextView closeButton;
    private TextView actionButton;
    private TextView messageView;


    public NoIrDialog(Activity activity) {
        super(activity, DialogThemes.dialogTheme);
        // The layout is set here, but the view references stay null until the provider in
        // buildDialogView runs findViews.
        setContentView(LayoutIds.noIrDialog);
        this.activity = activity;
    }

    @Override
    public void dismiss() {
        // Without a window there is nothing to dismiss, so the view references are kept.
        if (getWindow() == null)
            return;
        clearViews();
        dismissDialog(this);
    }

    private void clearViews() {
        closeButton = null;
        actionButton = null;
        messageView = null;
    }


    private View.OnClickListener createActionListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message text decides the step: while the first message is shown the
                // animation runs and replaces it, so the next press goes to the activity.
                if (messageView.getText().equals(activity.getString(StringIds.firstMessage))) {
                    presenter.startAnimations();
                } else {
                    Intent intent = new Intent(activity, NoIrActivity.class);
                    startActivityWithLog(activity, intent);
                    dismiss();
                }
            }
            public void startActivityWithLog(Activity instance, Intent intent) {
                // Logs the call before starting the activity; a null intent is logged but not
                // started.
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
                if(intent == null){
                    return;
                }
                instance.startActivity(intent);
            }
        };
    }

    private View.OnClickListener createCloseListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        };
    }

    private void bindClickListeners() {
        closeButton.setOnClickListener(createCloseListener());
        actionButton.setOnClickListener(createActionListener());
    }

    private void findViews() {
        closeButton =  findViewById(ViewIds.closeButton);
        actionButton =  findViewById(ViewIds.actionButton);
        messageView =  findViewById(ViewIds.messageText);
    }

    public AsyncLoader.Builder buildDialogView() {
        return new AsyncLoader.Builder()
                .setProvider(new AsyncLoader.Provider() {
                    @Override
                    public Object produce() {

                        // Creating the controller does not touch the views, so it can come before
                        // findViews; the views are found and bound before any click can start an
                        // animation.
                        presenter = new AnimationController(activity, NoIrDialog.this);
                        findViews();

                        bindClickListeners();


                        // The provider returns true, and the callback shows the dialog without
                        // reading the value.
                        return true;
                    }
                }).setCallback(new AsyncLoader.ResultCallback() {
                    @Override
                    public void onResult(final Object result) {
                        showDialog(((Boolean) result));
                    }

                    public void showDialog(Boolean shouldShow) {
                        NoIrDialog.this.show();
                    }
                });
    }

    TextView getMessageText() {
        return messageView;
    }

    TextView getActionButton() {
        return actionButton;
    }

    TextView getCloseButton() {
        return closeButton;
    }
}
