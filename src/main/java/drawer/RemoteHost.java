/*
 * Coordinates the app's navigation drawer. It creates the drawer list, TV selector, favorites
 * presenter and saved-remote tracker, forwards drawer and menu events to the DrawerCallbacks host,
 * and places a native ad row in the list. Setup runs in two steps through buildDrawerTask: the
 * provider step calls initDrawer and initTvSelector, and the result callback then builds the list
 * adapter and finishes wiring. Many methods use drawerModel or tvSelector without a check, so they
 * need that callback to have run. An ad that loads before the list exists is held in
 * pendingNativeAd.
 */
package drawer;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

import androidx.drawerlayout.widget.DrawerLayout;

import actions.AboutDialog;
import actions.ItemClickHandler;

import app.ads.NativeAdListener;
import app.ads.NativeAdLoader;

import remotestore.AssetStore;

import app.async.AsyncLoader;

import clicks.ItemClickListener;

import ui.favorites.FavoritesDialog;

import app.remote.holder.RemoteHolder;

import ixvadex.IrHandler;

import app.drawer.items.RemoteItem;

import app.list.RemoteListAdapter;
import list.RemoteListBuilder;
import list.DrawerHeaderItem;

import app.ui.noir.NoIrDialog;

import app.remote9.RemotePresenter;

import app.remoteui.RemoteUiHandler;

import app.remotelist.NativeAdItem;

import app.belbelix.DrawerHeaderFactory;
import app.belbelix.RemoteSaveCallback;
import app.belbelix.TvSelectionHandler;

import settings.DrawerSettings;

import app.brimetor.BrimeTorDialog;

import com.welvazo.generalremotelib.MainActivityController;
import com.welvazo.generalremotelib.payments.InAppPaymentsController;
import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter;
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs;
import com.welvazo.generalremotelib.tools.sharedprefs.savedremotes.SavedRemotes;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Random;

public class RemoteHost implements ItemClickListener, DrawerListenerHolder.DrawerStateCallbacks, BrimeTorDialog.OnTvSelectedListener, FavoritesDialog.FavoriteListener, NativeAdListener, RemoteUiHandler {
    private RemoteListAdapter drawerModel;
    private RemotePresenter favsController;
    /**
     * Shared singleton. initDrawer gives it the activity before the result callback calls load.
     */
    private SavedRemotes savedRemotesStore = SavedRemotes.getInstance();
    /**
     * Set by onActualRemoteEntered. getRemoteId and onTvNameSelected read it.
     */
    private RemoteObj remoteObj;
    private RemoteHolder savedRemotesTracker;
    private DrawerCallbacks drawerCallbacks;
    private DrawerListenerHolder drawerListener;
    private Activity activity;
    private NativeAdLoader nativeAdLoader;
    private RemoteSaveCallback remoteSaveCallback;
    private DrawerSettings tvSelector;
    private AssetStore navigator;
    private AssetStore actualRemote;
    private DrawerHeaderItem drawerHeader;
    private NativeAdItem nativeAdSlot;
    private boolean drawerBuilt = false;
    /**
     * Fixed id of the ad row. createNativeAdSlot removes any row with this id before the new slot
     * takes the same id.
     */
    private long nativeAdItemId = 9876543234L;
    private DrawerListenerCallback drawerListenerCallback;
    /**
     * An ad that loaded before the drawer rows existed; shown by applyPendingUpdate.
     */
    private NativeAd pendingNativeAd;
    private RemoteUiHandler.Listener smartModeListener;

    /**
     * Needs activity and drawerHeader from initDrawer. It runs in the result callback, after
     * favsController.initHandler.
     */
    private void setupDrawerModel() {
        drawerModel = new RemoteListBuilder()
                .withActivity(activity)
                .withHeader(drawerHeader)
                .build();
        System.out.println("drawer: default items count is: " + drawerModel.getItems().size());
    }

    private void initTvSelector() {
        tvSelector = new DrawerSettings(activity, this);
        tvSelector.init();
    }

    // Placements past the end go last; non-positive ones get a random position.
    private int clampAdPlacement(int desiredPlacement){
        int placementToAddAd;
        // With 5 rows: 8 becomes 5, 3 stays 3, and 0 becomes a random value from 1 to 5. A value
        // below 1 needs at least one row, because Random.nextInt(0) throws.
        if(desiredPlacement > drawerModel
                .getItems()
                .size()){
            placementToAddAd = drawerModel
                    .getItems()
                    .size();
        }else if(desiredPlacement< 1){
            placementToAddAd = new Random()
                    .nextInt(drawerModel
                            .getItems()
                            .size()) + 1;
        }else{
            placementToAddAd = desiredPlacement;
        }
        return placementToAddAd;
    }

    /**
     * activity and drawerCallbacks are set first because the helpers built below receive activity
     * or this. The ad load starts last, while drawerModel is still null, so an ad that arrives
     * early goes to pendingNativeAd.
     */
    private void initDrawer(MainActivityController controller, AssetStore navigator) {
        activity = controller.getActivity();
        drawerCallbacks = controller;
        this.navigator = navigator;
        SavedRemotes.getInstance().init(activity);
        drawerHeader = new DrawerHeaderFactory().buildDrawerHeader(activity);
        favsController = new RemotePresenter(activity, this);
        drawerListener = new DrawerListenerHolder(this);
        savedRemotesTracker = new RemoteHolder(activity, this);
        loadNativeAdIfAllowed();
    }

    public void refreshNativeAd(){
        // There is no loader for golden members, when the config disables drawer ads, or after
        // removeAd.
        if(nativeAdLoader== null){
            return;
        }
        // The refresh interval comes from remote config in seconds. NativeAdLoader.loadIfStale
        // decides whether to load.
        nativeAdLoader.loadIfStale(activity, MainActivityController.getRemoteConfig().nativeAdRefreshIntervalSec());
    }

    public DrawerSettings getTvSelector() {
        return tvSelector;
    }

    public RemoteListAdapter getDrawerModel() {
        return drawerModel;
    }

    public DrawerCallbacks getDrawerCallbacks() {
        return drawerCallbacks;
    }

    public RemoteHolder getTvFavsController() {
        return savedRemotesTracker;
    }

    public RemotePresenter getRemotePresenter() {
        return favsController;
    }

    public int getFavsDefaultIndex() {
        RemoteItem favsItem = drawerModel.findItem("Favs default");
        // Returns -1 when no row has the "Favs default" key.
        if (favsItem == null) {
            return -1;
        }
        return drawerModel.getPosition(favsItem);
    }

    public AssetStore getNavigator() {
        return navigator;
    }

    public int getSavedRemotesOpenIndex() {
        return drawerModel.getPosition(drawerModel.findItem("Saved remotes open default"));
    }

    /**
     * Needs onActualRemoteEntered to have run first.
     */
    public String getRemoteId() {
        return remoteObj.getRemoteId();
    }

    public AssetStore getActualRemote() {
        return actualRemote;
    }

    public SavedRemotes getSavedRemotesStore() {
        return savedRemotesStore;
    }

    public DrawerListenerCallback getDrawerListenerCallback() {
        return drawerListenerCallback;
    }

    public void loadNativeAdIfAllowed() {
        // Ads load only for non-golden members and only when remote config enables the drawer ad.
        // Each qualifying call replaces the loader.
        if(!InAppPaymentsController.isGoldenMember() && MainActivityController.getRemoteConfig().drawerNativeAdEnabled()) {
            nativeAdLoader = new NativeAdLoader(this);
            refreshNativeAd();
        }
    }

    public void createNativeAdSlot(){
        // Clearing the old row first keeps a single ad row in the list. The cast is needed because
        // withId returns a more general type.
        drawerModel.removeItem(nativeAdItemId);
        nativeAdSlot = (NativeAdItem)new NativeAdItem().withId(nativeAdItemId);
    }

    public boolean isDrawerOpen() {
        // Returns false before the drawer is built.
        if(drawerModel == null || !drawerModel.isOpen()){
            return false;
        }else {
            return true;
        }
    }

    public void refreshTvSelector() {
        tvSelector.refresh();
    }

    public void lockDrawer() {
        // LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and ignores swipes until unlockDrawer sets
        // LOCK_MODE_UNLOCKED.
        drawerModel.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void refreshFavs() {
        savedRemotesTracker.dispatchType();
    }

    public void openDrawer() {
        drawerModel.open();
        CrashReporter.reportFabric("[drawer] open");
    }

    @Override
    public void onItemClick(RemoteItem item, int index) {
        new ItemClickHandler().handle(activity, this, item, index);
    }

    @Override
    public void callAboutActivity() {
        CrashReporter.reportFabric("[drawer] on main menu clickedIrOrSmart");
        drawerCallbacks.callAboutActivity();
    }

    @Override
    public void callMainMenu() {
        CrashReporter.reportFabric("[drawer] on main menu clickedIrOrSmart");
        drawerCallbacks.callMainMenu();
    }

    @Override
    public void onDrawerClose() {
        drawerCallbacks.onDrawerClose();
    }

    @Override
    public void externalIrToggled(boolean isChecked) {
        CrashReporter.reportFabric("[drawer] external ir switch toggled to: " + isChecked);
        drawerCallbacks.externalIrToggled(isChecked);
    }

    /**
     * Releases only the favorites presenter, and only if setup got far enough to create it.
     */
    public void destroyTvSelector() {
        if(favsController != null){
            favsController.release();
        }
    }

    public void unlockDrawer() {
        drawerModel.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void openAboutDialog() {
        new AboutDialog();
    }

    @Override
    public void onDrawerSlide() {
        drawerCallbacks.onDrawerSlide();
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // The list does not exist yet, so the ad is kept. A later ad replaces an earlier pending
        // one.
        if (drawerModel == null) {
            pendingNativeAd = nativeAd;
            return;
        }
        showNativeAd(nativeAd);
    }

    public boolean hasPendingUpdate() {
        return pendingNativeAd != null;
    }

    /**
     * Callers should check hasPendingUpdate first and only after the drawer is built. The field is
     * cleared before showing, so a second call does not reuse the same ad.
     */
    public void applyPendingUpdate() {
        NativeAd nativeAd = pendingNativeAd;
        pendingNativeAd = null;
        showNativeAd(nativeAd);
    }

    public RemoteHost getNativeAdHolder() {
        return this;
    }

    /**
     * After a purchase: the ad row goes and no more ads are loaded.
     */
    public void removeAd() {
        pendingNativeAd = null;
        nativeAdLoader = null;
        if (drawerModel != null) {
            drawerModel.removeItem(nativeAdItemId);
        }
    }

    public void setManager(AssetStore navigator) {
        this.navigator = navigator;
    }

    /**
     * Fills the saved-remote rows.
     */
    public void populate() {
        refreshFavs();
    }

    /**
     * With external IR on and no jack plugged the switch is turned back off.
     */
    public void setDrawerEnabled(boolean enabled) {
        tvSelector.setExternalIr(enabled);
    }

    public void onRemoteButtonPressed() {
        onRemoteKeyPressed();
    }

    /**
     * Closes the drawer and re-renders the list through resetUi.
     */
    public void onLeaveActualRemote() {
        resetUi();
    }

    /**
     * A key of the remote was pressed: a short buzz when vibrate is on.
     */
    @Override
    public void onRemoteKeyPressed() {
        // activity is null before initDrawer, and the vibrator service can be missing. Either case
        // skips the 40 ms buzz.
        if (activity != null && SharedPrefs.getInstance().getVibrateMode()) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) vibrator.vibrate(40);
        }
    }

    @Override
    public void refreshUi() {
        if (drawerModel != null) drawerModel.render();
    }

    @Override
    public void resetUi() {
        // Closes the drawer before re-rendering.
        closeDrawer();
        refreshUi();
    }

    @Override
    public RemoteListAdapter getListAdapter() {
        return drawerModel;
    }

    @Override
    public void onReady(RemoteUiHandler.Listener listener) {
        // Stores the listener handed over by the UI handler.
        this.smartModeListener = listener;
    }

    @Override
    public void onTvSelected(String friendlyTvName) {
        new TvSelectionHandler().handleTvSelected(activity, this, friendlyTvName);
    }

    @Override
    public void onVibrateClicked(boolean isChecked) {
        CrashReporter.reportFabric("[drawer] vibrate toggled to: " + isChecked);
        drawerCallbacks.onVibrateClicked(isChecked);
    }

    /**
     * Returns the configured builder without starting it, so the caller must run it. The provider
     * returns true on every run, and the callback ignores the result.
     */
    public AsyncLoader.Builder buildDrawerTask(MainActivityController controller, AssetStore navigator){
        return new AsyncLoader.Builder()
                .setProvider(new AsyncLoader.Provider(){

                    @Override
                    public Boolean produce() {
                        initDrawer(controller, navigator);
                        initTvSelector();
                        return true;
                    }
                })
                .setCallback(new AsyncLoader.ResultCallback(){
                    @Override
                    public void onResult(Object result) {
                        // initHandler runs before the list exists. initControllers runs after
                        // setupDrawerModel.
                        favsController.initHandler();
                        setupDrawerModel();
                        favsController.initControllers();
                        tvSelector.attach();
                        tvSelector.restoreState();
                        // The drawer listener is added once per run of this callback, so running
                        // the task twice would double the drawer events.
                        drawerModel.getDrawerLayout().addDrawerListener(drawerListener.createDrawerListener());
                        // Loads saved remotes after initDrawer has given the store the activity.
                        savedRemotesStore.load();
                        setExternalIr(controller.getSharedPrefs().getExternalIRChecked());
                        // Called last, so the host is told only after the adapter, listener, saved
                        // remotes and IR state are in place.
                        drawerCallbacks.onDrawerBuilt();
                    }
                });
    }

    public void setDrawerListenerCallback(DrawerListenerCallback drawerListenerCallback) {
        this.drawerListenerCallback = drawerListenerCallback;
    }

    public void onRemoteSelected(RemoteObj remote) {
        CrashReporter.reportFabric("[drawer] on main menu clickedIrOrSmart");
        drawerCallbacks.loadActualRemoteFromDrawer(remote);
    }

    /**
     * Needs drawerModel. For example, a configured index of 3 with 10 rows inserts the ad at
     * position 3, replacing any earlier ad row.
     */
    public void showNativeAd(NativeAd nativeAd){
        createNativeAdSlot();
        nativeAdSlot.setNativeAd(nativeAd);
        int desiredPlacement = MainActivityController.getRemoteConfig().nativeDrawerAdPlacementIndex();
        int placementToAddAd = clampAdPlacement(desiredPlacement);
        drawerModel.addItem(nativeAdSlot, placementToAddAd);
    }

    public void setActualRemote(AssetStore actualRemote) {
        this.actualRemote = actualRemote;
    }

    public void setVibrate(boolean isChecked) {
        tvSelector.setVibrate(isChecked);
    }

    /**
     * Keeps the remote for getRemoteId and saving, and passes it to the saved-remote tracker.
     */
    public void onActualRemoteEntered(RemoteObj remote) {
        System.out.println("on actual remote enter. remote obj: " + remote);
        this.remoteObj = remote;
        savedRemotesTracker.setRemote(remote);
    }

    /**
     * Updates both the drawer switch and the IR state held by IrHandler.
     */
    public void setExternalIr(boolean isChecked) {
        tvSelector.setExternalIr(isChecked);
        IrHandler.setIrEnabled(isChecked);
    }

    public boolean isSavedRemote(String friendlyTvName) {
        return savedRemotesStore.isSaved(friendlyTvName);
    }

    public void onTvNameSelected(String friendlyTvName) {
        // Created on first use and reused for later saves.
        if(remoteSaveCallback == null){
            remoteSaveCallback = new RemoteSaveCallback();
        }
        remoteSaveCallback.save(activity, this, friendlyTvName, remoteObj);
    }

    @Override
    public void onDrawerOpen() {
        drawerCallbacks.onDrawerOpen();
        // Each opening gives the loader a chance to replace an ad that has gone stale.
        refreshNativeAd();
    }

    @Override
    public void closeDrawer() {
        // Safe before the drawer is built.
        if (drawerModel != null) {
            drawerModel.close();
        }
    }

    @Override
    public void onRemoteNotWorking() {
        CrashReporter.reportFabric("[drawer] on remote no work clickedIrOrSmart");
        // Builds the dialog for phones without IR and calls load on it.
        new NoIrDialog(activity)
                .buildDialogView()
                .build()
                .load();
    }

    @Override
    public void onFavoriteAdded(String friendlyTvName) {
        // Takes the same save path as onTvNameSelected.
        onTvNameSelected(friendlyTvName);
    }

    /**
     * Stored and returned by RemoteHost, but none of its methods call it.
     */
    public interface DrawerListenerCallback{
        void onDrawerEvent();
    }
}
