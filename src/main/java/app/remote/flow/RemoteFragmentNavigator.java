/*
 * Drives navigation between four remote screens (category select, company select, remote select
 * and the remote itself), each held as a single fragment instance keyed by a tag string and shown
 * in ViewIds.fragmentContainer. findOrCreateFragments must run before any show call, and
 * setPendingTag before the first one. The first showFragment marks all four fragments ready,
 * adopts the pending tag as current and adds that fragment. Later shows replace the container
 * content and push a back stack entry, and goBack reads the visible fragment's tag back into
 * currentTag.
 */
package app.remote.flow;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.prirevik.ActualRemoteFragment;
import app.remote.ui2.RemoteSelectFragment;
import app.remotepackage.PackageSource;
import com.welvazo.generalremotelib.RemoteSorter;
import com.welvazo.generalremotelib.lifecycle.OnResumeManager;
import com.welvazo.generalremotelib.lifecycle.OnStopManager;
import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs;

import categoryselect.CategorySelectFragment;
import companyselect.CompanySelectFragment;
import remotestore.AssetStore;
import drawer.RemoteHost;
import res.ViewIds;

import java.util.List;

public class RemoteFragmentNavigator {

    private static final String TAG_ACTUAL_REMOTE = "actual_remote_frag";
    private static final String TAG_CATEGORY_SELECT = "category_select_frag";
    private static final String TAG_COMPANY_SELECT = "company_select_frag";
    private static final String TAG_REMOTE_SELECT = "remote_select_frag";

    private ActualRemoteFragment actualRemoteFrag;
    private CompanySelectFragment companySelectFrag;
    private CategorySelectFragment categorySelectFrag;
    private RemoteSelectFragment remoteSelectFrag;

    private final FragmentManager fragmentManager;
    private String currentTag;
    /**
     * Tag of the screen that the first showFragment call places in the container, whatever tag
     * that call was asked for.
     */
    private String pendingTag;
    private boolean firstRun = true;
    private final Activity activity;
    private final OpenRemoteListener listener;
    private final SharedPrefs prefs;

    public interface OpenRemoteListener {
        void checkIfToOpenActualRemote(RemoteObj remoteObj);
    }

    public RemoteFragmentNavigator(FragmentActivity activity, SharedPrefs prefs, OpenRemoteListener listener){
        this.activity = activity;
        this.listener = listener;
        this.prefs = prefs;
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    private void addFragment (String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        BaseRemoteFragment frag = fragmentForTag(tag);
        transaction.add(ViewIds.fragmentContainer, frag, tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * While the activity is stopped, no transaction is made and setCrashedLastRun is recorded
     * instead. On the first call with a non-null remoteObj, the listener decides what to open and
     * nothing else happens. Otherwise the requested tag is compared with the pending one. For
     * example, with pendingTag set to category select and a request for company select, the
     * category screen is added and then replaced by company select on the back stack.
     */
    private void showFragment(String tag, RemoteObj remoteObj) {
        Log.i("bug", "replaceFrag: to " + tag);
        if (OnStopManager.isStopped()) {
            OnResumeManager.setCrashedLastRun(true);
            return;
        }

        if (firstRun) {
            firstRun = false;
            currentTag = pendingTag;
            markFragmentsReady();
            // A container that already holds a fragment, such as one restored after recreation, is
            // left as it is.
            if(fragmentManager.findFragmentById(ViewIds.fragmentContainer) == null){
                addFragment (pendingTag);
            }
            if (remoteObj != null) {
                listener.checkIfToOpenActualRemote(remoteObj);
                return;
            }
        }

        if (!currentTag.equals(tag)) {
            currentTag = tag;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            BaseRemoteFragment frag = fragmentForTag(tag);
            transaction.replace(ViewIds.fragmentContainer, frag, tag);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        } else {
            // Asking again for the remote screen that is already current detaches and reattaches
            // it, so its view is rebuilt with the remote just set; any other repeated tag is
            // ignored.
            if (tag.equals(TAG_ACTUAL_REMOTE)) {
                reattachFragment(tag);
            }
        }
    }

    /**
     * Returns null for a tag that is none of the four.
     */
    private BaseRemoteFragment fragmentForTag(String tag){
        if(tag.equals(TAG_COMPANY_SELECT)){
            return companySelectFrag;
        }else if(tag.equals(TAG_REMOTE_SELECT)){
            return remoteSelectFrag;
        }else if(tag.equals(TAG_ACTUAL_REMOTE)){
            return actualRemoteFrag;
        }else if(tag.equals(TAG_CATEGORY_SELECT)){
            return categorySelectFrag;
        }
        return null;
    }

    /**
     * Reuses fragments the manager kept under their tags, so restored screens are not duplicated,
     * and creates only the missing ones.
     */
    public void findOrCreateFragments () {
        categorySelectFrag = (CategorySelectFragment) fragmentManager.findFragmentByTag(TAG_CATEGORY_SELECT);
        companySelectFrag = (CompanySelectFragment) fragmentManager.findFragmentByTag(TAG_COMPANY_SELECT);
        remoteSelectFrag = (RemoteSelectFragment) fragmentManager.findFragmentByTag(TAG_REMOTE_SELECT);
        actualRemoteFrag = (ActualRemoteFragment) fragmentManager.findFragmentByTag(TAG_ACTUAL_REMOTE);

        if (categorySelectFrag == null) categorySelectFrag = new CategorySelectFragment();
        if (companySelectFrag == null) companySelectFrag = new CompanySelectFragment();
        if (remoteSelectFrag == null) remoteSelectFrag = new RemoteSelectFragment();
        if (actualRemoteFrag == null) actualRemoteFrag = new ActualRemoteFragment();
    }

    public void setCurrentTag (String tag) {
        // A null tag, as getVisibleFragmentTag returns when nothing is visible, keeps the previous
        // current tag.
        if (tag == null) return;
        currentTag = tag;
    }

    public String getCurrentFragmentTag () {
        return currentTag;
    }

    public BaseRemoteFragment getActiveFragment () {
        return fragmentForTag(currentTag);
    }

    public void markFragmentsReady () {
        categorySelectFrag.onAppReady();
        companySelectFrag.onAppReady();
        remoteSelectFrag.onAppReady();
        actualRemoteFrag.onAppReady();
    }

    public void setPendingTag (String pendingTag) {
        this.pendingTag = pendingTag;
    }

    public void goBack () {
        // The immediate pop makes the previous screen visible before updateVisibleTag reads it.
        fragmentManager.popBackStackImmediate();
        updateVisibleTag();
    }

    public void clearBackStack () {
        // popBackStack only queues a pop, so the count stays the same while the loop runs and one
        // pop is queued per entry; with three entries, three pops are queued.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }
    }

    /**
     * The screen shown after going back becomes currentTag, so it can be asked for again.
     */
    private void updateVisibleTag () {
        setCurrentTag(getVisibleFragmentTag());
    }

    private void reattachFragment (String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.detach(fragmentForTag(tag));
        transaction.attach(fragmentForTag(tag));
        transaction.commit();
    }

    public ActualRemoteFragment getActualRemoteFragment() {
        return actualRemoteFrag;
    }

    public void showCategorySelect(RemoteObj remoteObj){
        showFragment(TAG_CATEGORY_SELECT, remoteObj);
    }

    /**
     * Stores the remote as the last one and hands its package source and host to the remote screen
     * before showing it. remoteObj is passed as null so that a first call does not divert to the
     * listener.
     */
    public void selectRemote (RemoteObj remote, AssetStore assets, RemoteHost host) {
        PackageSource ps = assets.getPackageSource(remote.getRemoteId());
        prefs.setLastRemote(remote);
        actualRemoteFrag.onRemotesRefreshed(ps, remote);
        actualRemoteFrag.setRemoteUi(host);
        showFragment(TAG_ACTUAL_REMOTE, null);
    }

    public void showCompanySelect(String categoryId, RemoteObj remoteObj){
        showFragment(TAG_COMPANY_SELECT, remoteObj);
    }

    public void showRemoteSelect(String categoryId, String companyId, RemoteObj remoteObj){
        showFragment(TAG_REMOTE_SELECT, remoteObj);
    }

    /**
     * Returns the tag of the first visible fragment in the manager's list, or null when none is
     * visible.
     */
    public String getVisibleFragmentTag(){
        List<Fragment> fragments = fragmentManager.getFragments();

        if (fragments != null) {
            for(Fragment fragment: fragments){
                if(fragment != null && fragment.isVisible()) {
                    return fragment.getTag();
                }
            }
        }
        return null;
    }

    /**
     * Only the remote select screen gets data: the remotes for the last category and company saved
     * in prefs, taken from the shared RemoteSorter.
     */
    public void populateRemoteList (String tag) {

        if(tag.equals(TAG_ACTUAL_REMOTE)){
        }

        RemoteSorter sorter = RemoteSorter.getInstance();
        if (tag.equals(TAG_REMOTE_SELECT)) {
            List<RemoteObj> remotes = sorter.getRemotes(prefs.getLastCategory(), prefs.getLastCompany());
            remoteSelectFrag.setRemotes(remotes);
        }
    }

    public FragmentManager getFragmentManager () {
        return fragmentManager;
    }






}
