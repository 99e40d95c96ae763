/*
 * Declares the contract between a remote fragment and its layout holder. It covers getters for the
 * holder's views and the layout resource from getStyle. It also covers hooks that wire in a UI
 * handler, snackbar state, button presses, an ad banner and a RemoteObj, and then release or
 * unbind the views.
 */
package app.prirevik;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valderen.remotemanager.ui.RemoteController;
import com.valderen.remotemanager.ui.RemoteInteractiveView;
import com.welvazo.generalremotelib.remotes.RemoteObj;

import app.ads.AdBanner;
import app.connect.ButtonPressListener;
import app.remote6.RemoteSnackbarController;
import app.remoteui.RemoteUiHandler;

/**
 * A layout holder of the actual remote: its layout resource and the views the fragment uses.
 */
public interface RemoteScreen {
    RelativeLayout getPanelLayout();

    FrameLayout getScrollFrame();

    ImageView getIconView();

    ImageView getLogoView();

    ImageView getHelpButton();

    RemoteInteractiveView getRemoteView();

    View getContentView();

    View getMainLayout();

    LinearLayout getListLayout();

    /**
     * Returns a layout resource id; RemoteScreenView answers with its AC remote layout.
     */
    int getStyle();

    void setCallback(RemoteUiHandler remoteUi);

    void applyState(RemoteSnackbarController controller);

    void attachCommands(ButtonPressListener buttonListener);

    void setUp(Activity activity, AdBanner adBanner);

    void bindRemote(RemoteObj remoteObj, View container);

    void setActive(boolean hasActed, RemoteController.ButtonPress press);

    void onShown();

    void onDestroy();

    void release();

    void unbindViews();
}
