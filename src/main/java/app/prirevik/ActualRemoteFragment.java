/*
 * Shows one remote control in a retained fragment. onRemotesRefreshed supplies the remote,
 * onCreateView chooses one of three layout holders by remote type or id, inflates it into the
 * container and binds its views, and initContent then loads the remote package, adds ads, wires
 * touch handling and, when adapters exist for the device and brand, builds a RemoteSearchPresenter
 * for smart devices. Nearly every method reaches views through the chosen layoutHolder. Since the
 * instance is retained, the presenter and holders outlive view teardown: onDestroyView releases
 * views and ads, onDestroy releases the presenter, and onStop reports session length and action
 * count.
 */
package app.prirevik;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvazo.generalremotelib.frags.FragCallback;
import com.welvazo.generalremotelib.payments.InAppPaymentsController;
import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.remotes.types.FenriVioObj;
import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter;
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs;

import app.R;
import app.remote.flow.BaseRemoteFragment;
import app.remote5.AnalyticsEvents;
import app.remote5.LogUtils;
import app.remote6.RemoteSnackbarController;
import app.connect.RemoteSearchPresenter;
import app.remotepackage.PackageSource;
import app.remoteui.RemoteUiHandler;
import app.remote8.RemoteAdapters;
import app.remote8.RemoteHost;
import app.remote.catalog.RemoteEntry;
import app.ads.AdBanner;
import app.ads.InterstitialAdCache;
import com.valderen.remotemanager.ui.RemoteController;

import java.util.List;

public class ActualRemoteFragment extends BaseRemoteFragment implements AdBanner.AdBannerListener, RemoteHost, RemoteSnackbarController.AlleVelCallback, InterstitialAdCache.AdLoaderCallback {

    /**
     * Type name of the current remote, set by onRemotesRefreshed and passed to the snackbar
     * controller and to the ad banner's loading state.
     */
    private String remoteType;

    public static String currentCategory;

    /**
     * Remote id from onRemotesRefreshed, returned by getModel and used by inflateRemoteView to
     * choose the layout.
     */
    private String remoteId;

    /**
     * Snackbar controller made in onCreate; the chosen holder initialises it against its container
     * in applyState, and revealAdBanner moves it above the banner.
     */
    protected RemoteSnackbarController remoteController;

    /**
     * Remote shown by this fragment; when it is still null at onCreateView, the back stack is
     * popped and no layout is built.
     */
    private RemoteObj remoteObj;

    /**
     * Interstitial prepared in initAds for non-golden members, shown by loadAd and disposed in
     * onDestroyView.
     */
    InterstitialAdCache adLoader;
    private AdBanner adBanner;
    /**
     * Holder in use, one of the three made in createLayoutHolders and picked in inflateRemoteView;
     * it stays null when no remote was set, which onDestroyView checks for.
     */
    private RemoteScreen layoutHolder;
    private StandardLayoutHolder standardLayoutHolder;
    private CompactLayoutHolder compactLayoutHolder;

    private ViewGroup remoteContainer;

    /**
     * Slide-in animation for the smart icon, rebuilt on each startSmartIcon call and cancelled in
     * onDestroyView.
     */
    private ObjectAnimator smartIconAnimator;
    private FragCallback callback;
    private LayoutInflater inflater;
    /**
     * Time in milliseconds of the last button press, set in onCreate and by onActionPerformed;
     * static, so shared by all instances.
     */
    public static long lastActivityTime;
    private RemoteUiHandler remoteUi;

    /**
     * Whether button outlines are drawn; toggled by a long press on the logo and reapplied by
     * showRemoteButtons, and static so the choice carries over to later instances.
     */
    public static boolean showButtons = false;
    private PackageSource remoteGroup;

    /**
     * Set in onResume; onStop measures the session from it.
     */
    private long sessionStart;
    /**
     * Actions counted since the last onStop, raised by onActionPerformed and adjusted by sendCode,
     * then reported and reset in onStop.
     */
    private int actionCount = 0;

    /**
     * Created in initElvoVia only when adapters exist; it is kept across view recreation and
     * released in onDestroy, so most callers null-check it.
     */
    private RemoteSearchPresenter elvoViaManager;

    /**
     * Stored statically so the category outlives the fragment and is read again by
     * getSharedCategory, getRemoteName and initElvoVia.
     */
    public static void setCategory(String category)
    {
        currentCategory = category;
    }

    /**
     * Called before the remote opens; the brand it names is what the smart-device adapters are
     * chosen by.
     */
    public static void setRemoteDefinition(RemoteEntry definition)
    {
        setCategory(definition.manufacturer);
    }

    public static String getSharedCategory()
    {
        return currentCategory;
    }

    /**
     * Posted to the main looper so the view is touched on the main thread after the current work,
     * such as loadRemoteView hiding it; the static showButtons flag is applied before the view
     * becomes visible.
     */
    private void showRemoteButtons()
    {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                layoutHolder.getRemoteView().setShowButtons(showButtons);
                layoutHolder.getRemoteView().setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Asks the adapter factory for adapters matching the device category and the static brand.
     * With at least one, it builds the presenter with this fragment as host, slides in the smart
     * icon, resets the connection, routes the holder's button presses to the presenter, and starts
     * a search only when preferences record a smart device. With none, setLoading(false) tells the
     * ad banner that loading is over. It needs layoutHolder.setUp to have run, since
     * attachCommands uses the touch handler made there.
     */
    private void initElvoVia()
    {
        List adapters = RemoteAdapters.adapterFactory.createAdapters(remoteObj.getCategory(), currentCategory);
        LogUtils.logDebug("adapters size is: " + adapters.size());
        if(adapters.size() > 0)
        {
            LogUtils.logDebug("creating smart remote manager");
            elvoViaManager = new RemoteSearchPresenter(adapters, this);

            startSmartIcon();

            LogUtils.logDebug("setting ir mode");
            elvoViaManager.resetConnection();
            layoutHolder.attachCommands(elvoViaManager);

            if(SharedPrefs.getInstance().getIsHaveSmartDevice())
            {
                LogUtils.logDebug("trying to searach for smart device");
                elvoViaManager.searchAgain();
            }
        }
        else
        {
            setLoading(false);
        }
    }

    /**
     * All three holders are made up front; only the one chosen in inflateRemoteView is used, and
     * since the fragment is retained they are reused when views are recreated.
     */
    private void createLayoutHolders()
    {
        standardLayoutHolder = new StandardLayoutHolder();
        compactLayoutHolder = new CompactLayoutHolder();
        smartLayoutHolder = new RemoteScreenView();
    }

    /**
     * Returns early unless a holder with a remote view, a manager from the host and a package
     * source are all present. Otherwise it hides the remote view, loads the package through the
     * manager, posts showRemoteButtons to make the view visible again, stops any smart adapters
     * and tells the host this fragment finished loading.
     */
    private void loadRemoteView()
    {
        if(layoutHolder == null)
            return;

        if(layoutHolder.getRemoteView() == null)
            return;

        if(callback.getManager() == null)
            return;

        if(remoteGroup == null)
            return;
        layoutHolder.getRemoteView().setVisibility(View.INVISIBLE);

        callback.getManager().loadRemotePackage(remoteGroup);

        showRemoteButtons();

        updateElvoVia();

        callback.fragLoadComplete("actual_remote_frag");
    }

    /**
     * Forwards the loading state and remote type to the ad banner, when ads are in use.
     */
    @Override
    public void setLoading(boolean value)
    {
        if(adBanner != null)
            adBanner.updateState(remoteType, value);
    }

    public void setControllerEnabled(boolean enabled)
    {
        remoteController.showSnackbar(enabled);
    }

    /**
     * Stops the presenter's adapters if one exists; called each time the remote package is loaded.
     */
    private void updateElvoVia()
    {
        if(elvoViaManager != null)
            elvoViaManager.stopAdapters();
    }

    /**
     * Takes the entry count once and queues that many pops; popBackStack is asynchronous, so
     * entries leave only when the fragment manager runs its queue. Used when the fragment has no
     * remote to show.
     */
    public void popBackStackEntries()
    {
        int backStackCount = getActivity().getSupportFragmentManager().getBackStackEntryCount();
        for (int i = 0; i < backStackCount; i++)
        {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Golden members get no ads. For others it prepares an interstitial with this fragment as
     * loader callback and attaches a banner, built for the remote's type, to the holder's list
     * layout. It needs the views looked up in bindRemoteView and runs before layoutHolder.setUp,
     * which receives the banner.
     */
    private void initAds() {
        if (!InAppPaymentsController.isGoldenMember())
        {
            System.out.println("showing ads!");
            adLoader = new InterstitialAdCache(this);
            adLoader.prepare();

            if(getActivity() != null)
                CrashReporter.reportFabric("ActualPrireVik ad started");

            adBanner = new AdBanner(getActivity(), this, remoteObj.getType());
            adBanner.attach(layoutHolder.getListLayout(), adLoader);
        }
    }

    /**
     * Fades the logo in; initFadeHelper loads its animation, so it must run before
     * updateFadeState.
     */
    private FadeInHelper fadeHelper;
    private void initFadeHelper()
    {
        fadeHelper = new FadeInHelper();
        fadeHelper.attachImage(getActivity(), layoutHolder.getLogoView());
    }

    private boolean smartIconShown = false;

    /**
     * Builds a 400 ms slide of the icon from 200 pixels above its place down to its place,
     * starting after a 400 ms delay and making the icon visible as it starts. It sets
     * smartIconShown, so the check in startSmartIcon then rests on the icon view and animator.
     */
    private void setupIconAnimation()
    {
        smartIconAnimator = ObjectAnimator.ofFloat(layoutHolder.getIconView(), ImageView.TRANSLATION_Y, -200f, 0f);
        smartIconAnimator.setDuration(400);
        smartIconAnimator.setStartDelay(400);
        smartIconAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                layoutHolder.getIconView().setVisibility(View.VISIBLE);
            }
        });

        smartIconShown = true;
    }

    public void startSmartIcon()
    {
        setupIconAnimation();

        if(smartIconShown && layoutHolder.getIconView() != null && this.smartIconAnimator != null) {
            System.out.println("trying to run smart icon animation!");
            smartIconAnimator.start();
        }
    }

    public void setRemoteUi(RemoteUiHandler remoteUi) {
        this.remoteUi = remoteUi;
    }

    /**
     * Steps run in a fixed order: the package is loaded and the view attached, ads are made before
     * layoutHolder.setUp so the banner can be passed, and setUp creates the touch handler that
     * applyState and attachCommands use. When the presenter survived from an earlier view, it is
     * only rewired to the new holder, the icon is replayed and its onStop is called; otherwise
     * initElvoVia builds it.
     */
    @Override
    protected void initContent() {
        setupActualRemote();

        if(callback.getManager() != null && remoteGroup != null)
        {
            callback.getManager().attachRemoteView(layoutHolder.getRemoteView());
        }

        initAds();

        initFadeHelper();
        updateFadeState(View.VISIBLE);

        layoutHolder.setUp(getActivity(), adBanner);
        layoutHolder.applyState(remoteController);

        LogUtils.logDebug("on actual frag, initing smart remote process");
        if(elvoViaManager == null)
        {
            LogUtils.logDebug("remote manager is null. Instantiating it");
            initElvoVia();
        }
        else
        {
            layoutHolder.attachCommands(elvoViaManager);
            startSmartIcon();

            elvoViaManager.onStop();
        }
    }

    /**
     * Stores the package source and remote and copies type and id from the remote; it must run
     * before onCreateView, which chooses the layout from these, and before onCreate for the
     * snackbar to get a non-null type.
     */
    public void onRemotesRefreshed(PackageSource pkgSrc, RemoteObj rm)
    {
        CrashReporter.reportFabric("ActualPrireVik on refresh remotes");

        this.remoteGroup = pkgSrc;
        this.remoteObj = rm;
        this.remoteType = rm.getType();
        this.remoteId = rm.getRemoteId();
    }

    /**
     * Counts only presses that acted, lets the holder highlight the pressed button, and records
     * the time of every press, acted or not.
     */
    public void onActionPerformed(boolean hasActed, RemoteController.ButtonPress press)
    {
        if(hasActed) actionCount++;
        layoutHolder.setActive(hasActed, press);
        lastActivityTime = System.currentTimeMillis();
    }

    @Override
    public void onRemoteIndexChanged(int idx)
    {
    }

    /**
     * Gives the holder the remote and its inflated container, then release looks up the child
     * views inside that container, so the logo listeners can only be set after it. A click on the
     * logo goes to the host's hamburger action and a long press toggles button outlines.
     */
    private void bindRemoteView()
    {
        layoutHolder.bindRemote(remoteObj, remoteContainer);
        layoutHolder.release();
        layoutHolder.getLogoView().setOnClickListener(hamClickListener);
        layoutHolder.getLogoView().setOnLongClickListener(createBurgerLongClickListener());
        layoutHolder.setCallback(remoteUi);
    }

    private void setupActualRemote()
    {
        CrashReporter.reportFabric("ActualPrireVik setup actual remote");
        loadRemoteView();
    }

    /**
     * Nothing happens when the logo already has the requested visibility, so the fade plays only
     * for a logo not yet visible; any other value calls fadeHelper.reset.
     */
    private void updateFadeState(int visibility)
    {
        if(layoutHolder.getLogoView().getVisibility() == visibility)
            return;

        if(visibility == View.VISIBLE)
        {
            fadeHelper.startFade();

        }
        else
        {
            fadeHelper.reset();
        }
    }

    /**
     * Shows the banner only when it has an ad view, the user is not a golden member and delayed is
     * true. Sizes are computed in a posted runnable, so the banner has been measured by then.
     */
    @Override
    public void revealAdBanner(boolean delayed) {

        if(adBanner != null && adBanner.getAdView() != null)
        {
            if(InAppPaymentsController.isGoldenMember())
                return;

            if(!delayed)
                return;

            adVisible = true;

            adBanner.getAdView().setVisibility(View.VISIBLE);
            layoutHolder.getMainLayout().setVisibility(View.VISIBLE);

            final int halfScreenHeight = Resources.getSystem().getDisplayMetrics().heightPixels/2;

            adBanner.getAdView().post(new Runnable() {
                @Override
                public void run() {

                    int bannerHeight = adBanner.getAdView().getMeasuredHeight();
                    // extra space: 17% of the banner plus the parent's bottom padding
                    int padding = (int)(bannerHeight * 0.17 + ((LinearLayout)adBanner.getAdView().getParent()).getPaddingBottom());
                    // Example: a 100 px banner whose parent has 10 px bottom padding gives padding
                    // 17 + 10 = 27 and finalHeight 127; on a 1920 px tall screen the limit is 960,
                    // so 127 is kept. A result above half the screen height is replaced by 150.
                    // The cast above expects the banner's parent to be a LinearLayout.
                    int finalHeight = bannerHeight + padding;
                    if(finalHeight > halfScreenHeight)
                        finalHeight = 150;

                    // The content view gets only the extra padding as its height, while the scroll
                    // frame, presenter and snackbar all receive the full finalHeight so they sit
                    // above the banner.
                    layoutHolder.getContentView().getLayoutParams().height = padding;
                    setBottomPadding(finalHeight);


                    RemoteSearchPresenter smartManager = getSmartManagerOf(ActualRemoteFragment.this);
                    if(smartManager!= null)
                        smartManager.onSearchResult(finalHeight);

                    remoteController.setBottomMargin(finalHeight);

                }
            });

        }

    }

    /**
     * Gives the presenter's hint for the dialog, or a fixed question when no presenter exists.
     */
    @Override
    public String getRemoteNameForDialog() {
        if(elvoViaManager != null)
            return elvoViaManager.getSearchHint();
        else
            return "Do you have a smart device?";
    }

    /**
     * Records the press, then calls the holder's onDestroy, which in both holders shown here
     * forwards onKeyPressed to the touch handler.
     */
    @Override
    public void onRemoteActionDone(final boolean hasActed, final RemoteController.ButtonPress press)
    {
        onActionPerformed(hasActed, press);

        layoutHolder.onDestroy();
    }

    /**
     * Set by revealAdBanner, cleared in onDestroyView and read through isAdVisible.
     */
    private boolean adVisible = false;

    /**
     * Changes only the bottom padding of the holder's scroll frame and keeps its other three
     * sides.
     */
    private void setBottomPadding(int paddingValue)
    {
        View scrollFrame = layoutHolder.getScrollFrame();
        scrollFrame.setPadding(scrollFrame.getPaddingLeft(), scrollFrame.getPaddingTop(),
                scrollFrame.getPaddingRight(), paddingValue);
    }

    private View.OnClickListener hamClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            callback.onHamClick();
        }
    };

    /**
     * Holder used when the remote type is FenriVioObj.
     */
    private RemoteScreenView smartLayoutHolder;

    @Override
    public boolean isAdVisible() {
        return adVisible;
    }

    /**
     * Shows the prepared interstitial on the current activity, when ads are in use.
     */
    @Override
    public void loadAd() {
        if(adLoader != null)
            adLoader.showAd(getActivity());
    }

    public AdBanner getAdBanner()
    {
        return adBanner;
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the banner keeps its space in the layout.
     */
    public void setAdVisibility(boolean visibility)
    {
        if(adBanner != null && adBanner.getAdView() != null)
        {
            if(visibility)
            {
                adBanner.getAdView().setVisibility(View.VISIBLE);
            }
            else
            {
                adBanner.getAdView().setVisibility(View.INVISIBLE);
            }
        }
    }
    /**
     * Flips the static showButtons flag and applies it to the remote view; returning true consumes
     * the long press so no click follows it.
     */
    public View.OnLongClickListener createBurgerLongClickListener()
    {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                System.out.println("on burger clickedIrOrSmart!");
                showButtons = !showButtons;

                if(showButtons) {
                    layoutHolder.getRemoteView().setShowButtons(true);
                }
                else {
                    layoutHolder.getRemoteView().setShowButtons(false);
                }

                return true;
            }
        };

    }

    @Override
    public RemoteSnackbarController getScreen() {
        return remoteController;
    }

    @Override
    public RemoteScreen getRemoteManager() {
        return layoutHolder;
    }

    /**
     * Restarts the presenter and searches again; setEnabled(true) and onDialogNo also end up here.
     */
    @Override
    public void onReady() {

        if(elvoViaManager != null)
        {
            elvoViaManager.restartSearch();
            elvoViaManager.searchAgain();
        }

    }

    @Override
    public void onDialogNo() {

        setEnabled(true);

    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public Context getHostContext() {
        return getContext();
    }

    @Override
    public ViewGroup getContainer() {
        return remoteContainer;
    }

    @Override
    public String getModel() {
        return remoteId;
    }

    @Override
    public String getDeviceName() {
        return remoteObj.getCategory();
    }

    @Override
    public String getRemoteName() {
        return currentCategory;
    }

    @Override
    public RemoteUiHandler getState() {
        return remoteUi;
    }

    @Override
    public void refresh() {
        remoteUi.refreshUi();
    }

    @Override
    public void reset()
    {
        remoteUi.resetUi();
    }


    @Override
    public void resumeElvoVia() {
        if(elvoViaManager != null)
            elvoViaManager.onResume();
    }

    @Override
    public void pauseElvoVia() {
        if(elvoViaManager != null)
            elvoViaManager.onPause();
    }

    @Override
    public boolean isConnected() {
        return elvoViaManager != null && elvoViaManager.isDeviceConnected();
    }

    /**
     * Sent before each touchpad or keyboard key, which then counts as a click: 0 keeps that
     * click, -1 takes back the touchpad click that is ignored every touchPadClickToIgnoreInterval.
     */
    @Override
    public void sendCode(int code) {
        actionCount += code;
    }

    /**
     * Has the same effect as pauseElvoVia.
     */
    public void hideElvoVia()
    {
        if(elvoViaManager != null)
            elvoViaManager.onPause();
    }

    /**
     * The disable branch expects elvoViaManager to be set; it is not null-checked here.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if(enabled)
            onReady();
        else
        {
            elvoViaManager.restartSearch();
            elvoViaManager.resetConnection();
        }
    }

    /**
     * Package-level accessors to a given fragment's private state; the runnable in revealAdBanner
     * reads the presenter through getSmartManagerOf.
     */
    static RemoteSearchPresenter getSmartManagerOf(ActualRemoteFragment actualRemoteFragment) {
        return actualRemoteFragment.elvoViaManager;
    }

    static AdBanner getAdBannerOf(ActualRemoteFragment actualRemoteFragment) {
        return actualRemoteFragment.adBanner;
    }

    static void applyBottomPadding(ActualRemoteFragment actualRemoteFragment, int finalHeight) {
        actualRemoteFragment.setBottomPadding(finalHeight);
    }

    static FragCallback getCallbackOf(ActualRemoteFragment actualRemoteFragment) {
        return actualRemoteFragment.callback;
    }

    static RemoteScreen getLayoutHolderOf(ActualRemoteFragment actualRemoteFragment) {
        return actualRemoteFragment.layoutHolder;
    }

    /**
     * The host activity must implement FragCallback, or the cast throws.
     */
    @Override
    public void onAttach(Context context) {
        Log.i("bug", "onAttach: actual remote frag");
        callback = (FragCallback) getActivity();
        super.onAttach(context);
    }

    /**
     * Runs once for the retained instance. The snackbar controller takes remoteType as it is now,
     * so onRemotesRefreshed must come first for a non-null type; the handler is bound to the
     * creating thread's looper and cleared in onDestroyView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        tag = this.getClass().getSimpleName();
        LogUtils.logDebug("oncreate called from actual remote frag");
        super.onCreate(savedInstanceState);
        // Retained, so fields such as elvoViaManager and the layout holders survive
        // configuration changes while views are recreated.
        setRetainInstance(true);

        handler = new Handler();

        remoteController = new RemoteSnackbarController(this, getActivity(), remoteType);

        createLayoutHolders();

        lastActivityTime = System.currentTimeMillis();
    }

    /**
     * The remote layout is added straight into container by inflateRemoteView, separately from the
     * returned fragment layout, so onDestroyView has to remove it itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.inflater = inflater;

        inflateRemoteView(container);

        return inflater.inflate(R.layout.fragment_actual_remote, container, false);
    }

    private Handler handler;

    /**
     * With no remote, it pops the back stack and leaves layoutHolder unset. A smart remote type
     * takes the smart holder and other remotes choose by id. The holder's layout is inflated
     * without attaching, then added to container and bound.
     */
    private void inflateRemoteView(ViewGroup container)
    {
        Log.d("dana", "remote type: " + remoteType);

        if(remoteObj == null)
        {
            popBackStackEntries();
            return;
        }

        if(FenriVioObj.class.getSimpleName().equals(remoteObj.getType()))
            layoutHolder = smartLayoutHolder;
        else
        {
            // remote ids ending with "_h" use the compact layout
            if(remoteId != null && remoteId.endsWith("_h"))
                layoutHolder = compactLayoutHolder;
            else
                layoutHolder = standardLayoutHolder;

        }

        remoteContainer = (ViewGroup) inflater.inflate(layoutHolder.getStyle(), container, false);

        container.addView(remoteContainer);

        bindRemoteView();

    }

    /**
     * The presenter is released here and not in onDestroyView, which lets initContent reuse it
     * when the retained fragment gets a new view.
     */
    @Override
    public void onDestroy()
    {

        if(elvoViaManager != null)
        {
            elvoViaManager.onDestroy();
            elvoViaManager = null;
        }

        Log.i("bug", "onDestroy: actualremote frag");
        super.onDestroy();

    }

    /**
     * Ad and manager links are dropped first, even with no holder; the rest needs a holder, so it
     * returns early for a fragment that had no remote.
     */
    @Override
    public void onDestroyView() {

        super.onDestroyView();

        adVisible = false;

        if(adBanner != null)
        {
            adBanner.destroy();
        }

        if(adBanner != null && layoutHolder.getPanelLayout() != null) {
            adBanner.detachFrom(layoutHolder.getPanelLayout());
        }

        adBanner = null;

        if(callback.getManager() != null)
            callback.getManager().detachRemoteView();

        if(layoutHolder == null)
            return;

        // The cast expects the remote view's drawable to be a BitmapDrawable; once recycled, that
        // bitmap can no longer be drawn.
        if(layoutHolder.getRemoteView().getDrawable() != null && ((BitmapDrawable)layoutHolder.getRemoteView().getDrawable()).getBitmap() != null)
            ((BitmapDrawable)layoutHolder.getRemoteView().getDrawable()).getBitmap().recycle();

        if(smartIconAnimator != null)
            smartIconAnimator.cancel();

        if(layoutHolder.getIconView() != null)
            layoutHolder.getIconView().clearAnimation();

        // Clears only what was posted through this handler field; showRemoteButtons posts through
        // its own main-looper Handler.
        handler.removeCallbacksAndMessages(null);

        // Views are unbound, then the remote container is removed from the parent it was added to
        // in inflateRemoteView.
        layoutHolder.unbindViews();

        ((ViewGroup)remoteContainer.getParent()).removeView(remoteContainer);

        inflater = null;
        smartIconAnimator = null;
        remoteContainer = null;

        // Disposed here and made again by initAds on the next view.
        if(adLoader != null)
        {
            adLoader.dispose();
            adLoader = null;
        }


    }

    @Override
    public void onDetach() {
        Log.i("bug", "onDetach: actual remote frag");
        super.onDetach();

    }

    @Override
    public void onPause() {

        super.onPause();

        if(adBanner != null)
            adBanner.pause();

    }

    /**
     * Restarts the session clock and, when a package source exists, attaches the remote view to
     * the manager again and reapplies button visibility.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        if(adBanner != null)
            adBanner.resume();

        sessionStart = System.currentTimeMillis();

        if(callback.getManager() != null && remoteGroup != null)
        {
            callback.getManager().attachRemoteView(layoutHolder.getRemoteView());
            showRemoteButtons();
        }

    }

    /**
     * Session length is whole seconds since onResume, truncated: resumed at 10,000 ms and stopped
     * at 75,500 ms gives 65. The event needs remoteObj to be set. The count is reset so each
     * session reports only its own actions; the snackbar is then hidden, the search reset and the
     * banner stopped.
     */
    @Override
    public void onStop()
    {
        int sessionLength = (int)((System.currentTimeMillis() - sessionStart)/1000);

        LogUtils.logDebug("actual remote session seconds: " + sessionLength);

        AnalyticsEvents.logEvent(getActivity(), AnalyticsEvents.sessionEndedEvent, AnalyticsEvents.createSessionBundle(remoteObj.getRemoteId(),
                actionCount, sessionLength));

        actionCount = 0;

        Log.i("bug", "onStop: actual remote frag");

        if(layoutHolder != null)
        {
            layoutHolder.onShown();

            setControllerEnabled(false);
        }

        if(elvoViaManager != null)
            elvoViaManager.resetSearch();

        if(adBanner != null)
            adBanner.stop();

        super.onStop();

    }
}
