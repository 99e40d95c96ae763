package app.res;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

/** A dialog with an optional text input (like material-dialogs' MaterialDialog). */
public abstract class AppDialog extends Dialog {

    /** What builds the dialog. */
    public interface Host {
        /**
         * The context the dialog is built with.
         */
        Context getContext();
    }

    protected AppDialog(Context context) {
        super(context);
    }

    /**
     * The field of the optional text input.
     */
    public abstract EditText getInputView();

    public abstract View getContentView();
}
