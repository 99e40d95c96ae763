/*
 * Process-wide registry of the dialogs on screen: BaseDialog.show() adds to it,
 * BaseDialog.dismissDialog() removes from it, and dismissAll() closes whatever is still
 * registered. The single instance and the static list are both created lazily. Until a dialog is
 * added the list is null, so the remove and dismiss-all paths return early.
 */
package app.dialogs2;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

public class DialogTracker {
    private static DialogTracker instance;
    private static ArrayList dialogs;

    private DialogTracker() {
    }

    public static DialogTracker getInstance() {
        if ( instance == null ) {
            instance = new DialogTracker();
        }
        return instance;
    }

    /**
     * Dismissing a dialog that routes dismiss() through dismissDialog, as LoadingDialog does,
     * removes it from this list, so the loop runs over a copy.
     */
    public void dismissAll() {
        try {
            ArrayList list = dialogs;
            if ( list == null ) {
                return;
            }
            Iterator iterator = new ArrayList( list ).iterator();
            while ( iterator.hasNext() ) {
                Dialog dialog = ( Dialog ) iterator.next();
                if ( dialog != null && dialog.isShowing() ) {
                    dialog.dismiss();
                }
            }
            dialogs.clear();
        } catch ( ConcurrentModificationException e ) {
            e.printStackTrace();
        }
    }

    public void addDialog( Dialog dialog ) {
        if ( dialogs == null ) {
            dialogs = new ArrayList();
        }
        // Duplicates are skipped, so showing the same dialog twice leaves one entry.
        if ( !dialogs.contains( dialog ) ) {
            dialogs.add( dialog );
        }
    }

    public void removeDialog( Dialog dialog ) {
        ArrayList list = dialogs;
        if ( list == null ) {
            return;
        }
        // A tracked dialog that is still showing is dismissed before its entry is dropped; for an
        // untracked dialog, remove leaves the list unchanged.
        if ( list.contains( dialog ) ) {
            if ( dialog != null && dialog.isShowing() ) {
                dialog.dismiss();
            }
        }
        dialogs.remove( dialog );
    }
}
