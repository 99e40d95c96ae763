package app.callback;

import app.sdk.SdkCallback;

import app.instructions.DialogActions;
import app.instructions.IpRequestPresenter;

public interface ResultListener extends IpRequestPresenter.IpRequestListener, SdkCallback {
    void setDialogActions(DialogActions actions);
}
