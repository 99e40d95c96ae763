/*
 * Holds the views of the standard remote layout, with a vertical ScrollView, and connects them to
 * a touch handler. bindRemote stores the remote and the container, release then looks up the child
 * views including the top panel, and setUp builds the RemoteTouchHandler from the remote package's
 * config and routes remote-view touches to it. applyState, attachCommands and onDestroy use that
 * handler, so they need setUp first; unbindViews drops view references when the fragment's view
 * goes away.
 */
package app.prirevik;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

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

public class StandardLayoutHolder implements RemoteScreen, RemoteTouchHandler.RemoteCallback{

    /**
     * Layout resource the fragment inflates through getStyle.
     */
    private int layoutResId;

    private ImageView primaryIcon;
    private RemoteInteractiveView remoteView;
    private ScrollView scrollView;
    private RelativeLayout topBar;
    private ImageView secondaryIcon;
    private ImageView helpButton;
    private View extraView;
    private ViewGroup containerView;

    private LinearLayout bottomBar;
    private LinearLayout contentBar;

    private ConstraintLayout rootLayout;

    private RemoteObj remoteObj;

    private RemoteUiHandler remoteUi;

    /**
     * Created in setUp; only setActive checks it for null.
     */
    private RemoteTouchHandler interactionHelper;

    public StandardLayoutHolder()
    {

        layoutResId = R.layout.activity_remote8;
    }

    @Override
    public RelativeLayout getPanelLayout() {
        return topBar;
    }

    @Override
    public void setActive(boolean hasActed, RemoteController.ButtonPress press) {
        if(interactionHelper == null)
            return;

        interactionHelper.setSelectedButton(hasActed, press);
    }

    @Override
    public void onShown()
    {
    }

    /**
     * Called back by the touch handler and forwarded to the UI handler given in setCallback, which
     * must be set by then.
     */
    @Override
    public void onKeyPressed() {
        remoteUi.onRemoteKeyPressed();
    }

    /**
     * Forwards a key press to the touch handler; the fragment calls it after each remote action.
     */
    @Override
    public void onDestroy() {

        interactionHelper.onKeyPressed();
    }

    /**
     * ScrollView extends FrameLayout, so the scroll view serves as the frame whose bottom padding
     * the fragment sets to clear the ad banner.
     */
    @Override
    public FrameLayout getScrollFrame() {
        return scrollView;
    }

    @Override
    public void setCallback(RemoteUiHandler rHost) {
        this.remoteUi = rHost;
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
    public View getContentView() {
        return extraView;
    }

    @Override
    public ImageView getIconView() {
        return primaryIcon;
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
     * Passes false to the snackbar's init, where the compact holder passes true.
     */
    @Override
    public void applyState(RemoteSnackbarController remoteSnackbarController)
    {
        remoteSnackbarController.init(false, containerView);

        interactionHelper.setController(remoteSnackbarController);
    }

    @Override
    public void attachCommands(ButtonPressListener buttonListener)
    {
        interactionHelper.setListener(buttonListener);
    }

    @Override
    public void bindRemote(RemoteObj remoteObject, View view)
    {
        this.remoteObj = remoteObject;

        // The field is a ViewGroup, but this cast still requires a FrameLayout and throws
        // otherwise.
        containerView = (FrameLayout)view;

    }

    /**
     * Needs bindRemote to have stored the remote, since the package is looked up by its id, and
     * release to have found the remote view that receives the touch listener.
     */
    @Override
    public void setUp(Activity activity, AdBanner banner)
    {
        RemotePackage remotePackage = RemoteManager.getManager().getRemotePackage(remoteObj.getRemoteId());

        interactionHelper = new RemoteTouchHandler(this, activity, remotePackage.getConfig());//we create a touch handler for current remote view

        remoteView.setOnTouchListener(interactionHelper.touchListener);//set handler to update view touches
    }

    /**
     * Looks up child views inside the container from bindRemote, including the top panel that
     * getPanelLayout returns, so it must run after bindRemote.
     */
    @Override
    public void release() {

        remoteView = containerView.findViewById(R.id.remoteView);
        primaryIcon = containerView.findViewById(R.id.appLogo);
        helpButton = containerView.findViewById(R.id.helpButton);
        scrollView = containerView.findViewById(R.id.vScroll2);
        secondaryIcon = containerView.findViewById(R.id.hamburger);
        topBar = containerView.findViewById(R.id.topPanel_);

        bottomBar = containerView.findViewById(R.id.bottombar);
        rootLayout = containerView.findViewById(R.id.flipperLayout1);
        extraView = containerView.findViewById(R.id.contentPanel);
    }

    /**
     * Clears view references; the bottom bar, touch handler and remote stay set.
     */
    @Override
    public void unbindViews() {
        remoteView = null;

        contentBar = null;
        primaryIcon = null;
        helpButton = null;
        scrollView = null;
        secondaryIcon = null;

        topBar = null;
        containerView = null;
        rootLayout = null;
        extraView = null;
    }

}
