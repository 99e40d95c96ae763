package app.callback;

import app.dialog2.SdkCallback;

import app.instructions.DialogActions;
import app.instructions.IpRequestPresenter;

public interface ResultListener extends IpRequestPresenter.IpRequestListener, SdkCallback {
    void setDialogActions(DialogActions actions);
}
