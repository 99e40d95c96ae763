/*
 * Merges the IP-request listener and the instructions callback into one listener type that can
 * also be handed the dialog actions to use.
 */
package app.callback;

import app.dialog2.InstructionsCallback;

import app.instructions.DialogActions;
import app.instructions.IpRequestPresenter;

public interface ResultListener extends IpRequestPresenter.IpRequestListener, InstructionsCallback {
    void setDialogActions(DialogActions actions);
}
