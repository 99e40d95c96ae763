/*
 * Holds the views of the compact remote layout and connects them to a touch handler. The fragment
 * calls bindRemote with the remote and the inflated container, then release to look up child
 * views, then setUp, which builds the RemoteTouchHandler from the remote package's config, routes
 * remote-view touches to it and finds the panel layout. applyState, attachCommands and onDestroy
 * use that handler, so they need setUp first; unbindViews drops view references when the
 * fragment's view goes away.
 */
package app.prirevik;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.valderen.remotemanager.ui.RemoteController;
import com.valderen.remotemanager.ui.RemoteInteractiveView;

import app.R;
import app.connect.ButtonPressListener;
import app.remote6.RemoteSnackbarController;
import app.remote6.RemoteTouchHandler;
import app.remotepackage.RemotePackage;
import app.remote5.RemoteManager;
import app.remoteui.RemoteUiHandler;
import app.ads.AdBanner;

public class CompactLayoutHolder implements RemoteScreen, RemoteTouchHandler.RemoteCallback{

    /**
     * Layout resource the fragment inflates through getStyle.
     */
    private int layoutResId;

    private ImageView primaryIcon;
    private RemoteInteractiveView remoteView;
    private HorizontalScrollView scrollView;
    private RelativeLayout topBar;
    private ImageView secondaryIcon;
    private ImageView helpButton;
    private View extraView;
    private FrameLayout containerView;

    private RemoteObj remoteObj;

    private RemoteUiHandler remoteUi;

    private LinearLayout bottomBar;

    /**
     * Created in setUp and null before it; only setActive checks for that.
     */
    private RemoteTouchHandler interactionHelper;
    private ConstraintLayout rootLayout;

    public CompactLayoutHolder()
    {
        layoutResId = R.layout.activity_compact_remote8;
    }

    @Override
    public RelativeLayout getPanelLayout() {
        return topBar;
    }

    /**
     * HorizontalScrollView extends FrameLayout, so it serves as the scroll frame whose bottom
     * padding the fragment adjusts for the ad banner.
     */
    @Override
    public FrameLayout getScrollFrame() {
        return scrollView;
    }

    @Override
    public void setActive(boolean hasActed, RemoteController.ButtonPress press) {
        if(interactionHelper == null)
            return;
        interactionHelper.setSelectedButton(hasActed, press);
    }

    @Override
    public void onShown() {

    }

    /**
     * Called back by the touch handler and forwarded to the UI handler given in setCallback, which
     * must be set by then.
     */
    @Override
    public void onKeyPressed() {
        remoteUi.onRemoteKeyPressed();
    }

    @Override
    public void onDestroy() {
        interactionHelper.onKeyPressed();
    }

    @Override
    public ImageView getIconView() {
        return primaryIcon;
    }

    @Override
    public void setCallback(RemoteUiHandler rHost) {
        this.remoteUi = rHost;
    }

    /**
     * Passes true to the snackbar's init, where the standard holder passes false, along with the
     * container.
     */
    @Override
    public void applyState(RemoteSnackbarController snackbarController)
    {
        snackbarController.init(true, containerView);

        interactionHelper.setController(snackbarController);
    }

    @Override
    public void attachCommands(ButtonPressListener buttonListener) {
        interactionHelper.setListener(buttonListener);
    }

    /**
     * The package is looked up by the remote's id, so bindRemote must have stored the remote. The
     * panel layout is found here rather than in release, so getPanelLayout returns null until
     * setUp.
     */
    @Override
    public void setUp(Activity activity, AdBanner adBanner)
    {
        RemotePackage remotePackage = RemoteManager.getManager().getRemotePackage(remoteObj.getRemoteId());

        interactionHelper = new RemoteTouchHandler(this, activity, remotePackage.getConfig());

        remoteView.setOnTouchListener(interactionHelper.touchListener);

        topBar = containerView.findViewById(R.id.panelLayout);

    }



    @Override
    public void bindRemote(RemoteObj remoteObject, View container)
    {
        remoteObj = remoteObject;
        // The cast throws if the container is not a FrameLayout.
        containerView = (FrameLayout)container;
    }

    @Override
    public View getContentView() {
        return extraView;
    }

    @Override
    public View getMainLayout() {
        return rootLayout;
    }

    @Override
    public LinearLayout getListLayout() {
        return bottomBar;
    }

    @Override
    public int getStyle() {
        return layoutResId;
    }

    @Override
    public ImageView getLogoView() {
        return this.secondaryIcon;
    }

    @Override
    public ImageView getHelpButton() {
        return helpButton;
    }

    @Override
    public RemoteInteractiveView getRemoteView() {
        return remoteView;
    }

    /**
     * Looks up child views inside the container stored by bindRemote, so it must run after
     * bindRemote; the panel layout is left to setUp.
     */
    @Override
    public void release() {

        remoteView = containerView.findViewById(R.id.compactRemoteView);
        primaryIcon = containerView.findViewById(R.id.appLogo);
        helpButton = containerView.findViewById(R.id.helpButton);
        scrollView = containerView.findViewById(R.id.hScroll2);
        secondaryIcon = containerView.findViewById(R.id.compactHamburger);
        bottomBar = containerView.findViewById(R.id.bottombar);
        rootLayout = containerView.findViewById(R.id.flipperLayout1);
        extraView = containerView.findViewById(R.id.contentPanel);
    }

    /**
     * Clears view references; the bottom bar, touch handler and remote stay set.
     */
    @Override
    public void unbindViews() {
        extraView = null;
        rootLayout = null;
        containerView = null;
        topBar = null;
        secondaryIcon = null;
        scrollView = null;
        primaryIcon = null;
        helpButton = null;
        remoteView = null;

    }
}
