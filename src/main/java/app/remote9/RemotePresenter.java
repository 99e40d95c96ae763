/*
 * Builds and updates the navigation drawer of a remote-control screen for a RemoteHost, which
 * supplies the drawer model, the current remote and the stored-remote data. The constructor
 * creates only the RemoteAdder. initControllers must run before createItem, onFavsSelected,
 * onVolumeSelected or release, because it creates the Navigator and the click factory those
 * methods use. initHandler must run before the two selection methods, which post their drawer
 * insertions to the main thread. Drawer items carry tags, either a remote's stamp or a fixed
 * string for the favourites and volume entries, and hasRemotes looks items up by such a tag.
 */
package app.remote9;

import drawer.NamedDrawerItem;
import drawer.PrimaryDrawerItem;

import drawer.RemoteHost;

import navigation.Navigator;

import app.drawer.items.RemoteItem;
import app.remoteadd.RemoteAdder;
import app.remote5.AssetUtils;
import app.remotelist.DrawerRemoteClickFactory;

import resources.DrawableIds;
import resources.StringIds;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.welvazo.generalremotelib.remotes.RemoteObj;

import java.io.InputStream;

public class RemotePresenter {
    private final Activity activity;
    private final RemoteHost remote;
    private DrawerRemoteClickFactory labelHelper;
    private Navigator navigator;
    private RemoteAdder remoteAdapter;
    private PrimaryDrawerItem favsItem;
    private PrimaryDrawerItem volumeItem;
    private Handler handler;

    public RemotePresenter(Activity activity, RemoteHost remote) {
        this.activity = activity;
        this.remote = remote;
        remoteAdapter = new RemoteAdder(activity, remote);
    }

    private Drawable loadIcon(String remoteStamp) {
        // Prefer a stored icon for this stamp, else fall back to the bundled thumbnail.
        InputStream is = remote.getNavigator().getCloudRemoteNames().contains(remoteStamp) ? remote.getNavigator()
                .openCloudThumbnail(remoteStamp) : AssetUtils.openThumbnail(activity, remoteStamp);
        // Drawable.createFromStream returns null when the stream cannot be decoded.
        return Drawable.createFromStream(is, "src");
    }

    private void createFavsItem() {
        favsItem = new PrimaryDrawerItem()
                .withNameRes(StringIds.favsTitle)
                .withIcon(ContextCompat.getDrawable(activity, DrawableIds.favsIcon))
                .withTag("Favs default")
                .withClickListener(navigator.getFavsClickListener());
    }

    private void createVolumeItem() {
        volumeItem = new PrimaryDrawerItem()
                .withNameRes(StringIds.volumeTitle)
                .withIcon(ContextCompat.getDrawable(activity, DrawableIds.volumeIcon))
                .withTag("Volume default")
                .withClickListener(navigator.getVolumeClickListener());
    }

    public RemoteItem createItem(String name, String stamp) {
        // This overwrites the host's current stamp on every call, so after building several items
        // the last stamp passed is the one left set.
        remote.getActualRemote().setStamp(stamp);

        Drawable icon = loadIcon(stamp);
        NamedDrawerItem item = new PrimaryDrawerItem()
                .withIcon(icon)
                .withName(name)
                .withTag(stamp);

        // The click listener comes from the factory keyed by the display name, so initControllers
        // must already have created labelHelper.
        item.withClickListener(labelHelper.createClickListener(name));

        return item;
    }

    public void deleteNewItem() {
        System.out.println("deleting new item title!");
        // Only changes the selection, to the entry one past the saved-remotes-open index; for
        // example, index 3 selects position 4.
        remote.getDrawerModel().setSelection(remote.getSavedRemotesOpenIndex() + 1);
    }

    public void setIndex(int index) {
        remote.getDrawerModel().setSelection(index);
    }

    public void addRemote(String name, RemoteObj remote, RemoteAdder.OnRemoteReady listener) {
        // Here remote is the RemoteObj parameter, which shadows the RemoteHost field of the same
        // name.
        remoteAdapter.addNamedRemote(name, remote, listener);
    }

    public boolean hasRemotes(Activity activity) {
        // False exactly when the drawer holds the item tagged "No remotes default".
        return remote.getDrawerModel().getItem("No remotes default") == null;
    }

    public void onFavsSelected(int index) {
        // The item is built once and reused, so a later selection inserts the same item object
        // again.
        if (favsItem == null) {
            createFavsItem();
        }

        // The insertion runs later on the main looper, not before this method returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                remote.getDrawerModel().addItem(favsItem, index);
            }
        });
    }

    public void onVolumeSelected(int index) {
        if (volumeItem == null) {
            createVolumeItem();
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                remote.getDrawerModel().addItem(volumeItem, index);
            }
        });
    }

    public void restoreSelection() {
        int index = remote.getFavsDefaultIndex();
        // An index of -1 is treated as no entry, and the current selection is left unchanged.
        if (index == -1) {
            return;
        }
        remote.getDrawerModel().setSelection(index);
    }

    public void initControllers() {
        navigator = new Navigator(activity, remote);
        labelHelper = new DrawerRemoteClickFactory(remote);
        // From here on, item clicks in the drawer are routed through the navigator.
        remote.getDrawerModel().setOnItemClickListener(navigator.getItemClickListener());
    }

    public void initHandler() {
        // Bound to the main looper, so posted drawer changes run on the UI thread whichever thread
        // calls the selection methods.
        handler = new Handler(Looper.getMainLooper());
    }

    public void release() {
        // navigator is null until initControllers has run.
        navigator.release();
    }
}
