/*
 * A FragmentActivity whose only view is a FrameLayout with the fragment_container id, so fragments
 * added to that id land in it. Its FragCallback methods navigate nowhere; each appends a short
 * tagged string to calls. Tests read calls to see which callbacks ran, in what order and with
 * which arguments. getManager returns whatever AssetStore a test puts in manager.
 */
package app.remote.flow;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.obbenia.philips_remote.R;
import com.welvazo.generalremotelib.frags.FragCallback;
import com.welvazo.generalremotelib.remotes.RemoteObj;

import java.util.ArrayList;
import java.util.List;

import remotestore.AssetStore;

/**
 * Hosts the screens in tests in place of MainActivity, recording what they ask of it.
 */
public class FlowHostActivity extends FragmentActivity implements FragCallback {
    /**
     * Entries follow callback order, each a prefix such as company:, remotes:, open: or loaded:
     * followed by the arguments.
     */
    public final List<String> calls = new ArrayList<>();
    /**
     * Null until a test assigns it; getManager returns it as is.
     */
    public AssetStore manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The container takes the id that fragment transactions target, so added screens become
        // its children.
        container.setId(R.id.fragment_container);
        setContentView(container);
    }

    @Override
    public void openCompanySelectFrag(String category) {
        calls.add("company:" + category);
    }

    @Override
    public void openRemoteSelectFrag(String category, String company) {
        // Category and company are joined with a slash, so tv and Philips give remotes:tv/Philips.
        calls.add("remotes:" + category + "/" + company);
    }

    @Override
    public void loadActualPrireVikFromRemoteSelect(RemoteObj r) {
        // Only the remote's id is recorded, not the object.
        calls.add("open:" + r.getRemoteId());
    }

    @Override
    public AssetStore getManager() {
        return manager;
    }

    @Override
    public void fragLoadComplete(String fragName) {
        calls.add("loaded:" + fragName);
    }

    @Override
    public void onHamClick() {
        calls.add("ham");
    }

    @Override
    public void onRequestOpenMissingRemoteActivity() {
        calls.add("missing");
    }

    @Override
    public void restartApp() {
        calls.add("restart");
    }
}
