/*
 * Dialog base that logs each show and dismiss, by class name, to the crash reporter and keeps
 * DialogTracker in step: show() registers the dialog after displaying it, and dismissDialog()
 * unregisters it.
 */
package app.dialogs2;

import android.app.Dialog;
import android.content.Context;

import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter;

public class BaseDialog extends Dialog {
    public BaseDialog( Context context ) {
        super( context );
    }

    protected BaseDialog( Context context, int theme ) {
        super( context, theme );
    }

    public void dismissDialog( Dialog dialog ) {
        CrashReporter.reportFabric( "dismiss dialog: " + dialog.getClass().getSimpleName() );
        // The window check and the caught IllegalArgumentException let dismissal carry on when the
        // window is missing or dismiss throws; the tracker entry is removed in either case.
        if ( getWindow() != null ) {
            try {
                super.dismiss();
            } catch ( IllegalArgumentException e ) {
                e.printStackTrace();
            }
        }
        DialogTracker.getInstance().removeDialog( dialog );
    }

    @Override
    public void show() {
        CrashReporter.reportFabric( "show dialog: " + getClass().getSimpleName() );
        super.show();
        DialogTracker.getInstance().addDialog( this );
    }
}
