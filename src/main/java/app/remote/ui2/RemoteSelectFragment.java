/*
 * Shows remote packages in a vertical RecyclerView and turns a tapped one into a RemoteObj that
 * the hosting activity opens. The activity doubles as the FragCallback. It is cast in onAttach and
 * later supplies the adapter's manager. It also receives the load-complete notice, the chosen
 * remote and restart requests. The adapter is built in initContent on this fragment's own list, so
 * setRemotes refills that list in place and only needs to notify the adapter.
 */
package app.remote.ui2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbenia.philips_remote.R;
import com.welvazo.generalremotelib.frags.FragCallback;
import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.remotes.types.AudioReceiverRemoteObj;
import com.welvazo.generalremotelib.remotes.types.CableRemoteObj;
import com.welvazo.generalremotelib.remotes.types.CameraRemoteObj;
import com.welvazo.generalremotelib.remotes.types.CarRadioRemoteObj;
import com.welvazo.generalremotelib.remotes.types.DvrRemoteObj;
import com.welvazo.generalremotelib.remotes.types.FenriVioObj;
import com.welvazo.generalremotelib.remotes.types.GameRemoteObj;
import com.welvazo.generalremotelib.remotes.types.LedRemoteObj;
import com.welvazo.generalremotelib.remotes.types.MediaCenterRemoteObj;
import com.welvazo.generalremotelib.remotes.types.MiscRemoteObj;
import com.welvazo.generalremotelib.remotes.types.ProjectorRemoteObj;
import com.welvazo.generalremotelib.remotes.types.TvBoxRemoteObj;
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

import app.remote.flow.BaseRemoteFragment;
import app.remotepackage.RemotePackage;

/**
 * The remotes of the last category and company as thumbnails; a pick opens that remote.
 */
public class RemoteSelectFragment extends BaseRemoteFragment implements RemoteAssetAdapter.ItemClickListener, RemoteAssetAdapter.RefreshListener {

    private final List remotes = new ArrayList();
    private FragCallback callback;
    private RecyclerView recyclerView;
    private RemoteAssetAdapter adapter;

    /**
     * The list holds RemotePackage objects (RemoteSorter.getRemotes).
     */
    public void setRemotes(List remotes) {
        // Clearing and refilling the same list object, rather than replacing it, keeps the adapter
        // built on it in step; before initContent or after onDestroyView only the list changes.
        this.remotes.clear();
        this.remotes.addAll(remotes);
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        // The hosting activity must implement FragCallback; any other host fails here with a
        // ClassCastException.
        callback = (FragCallback) getActivity();
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        tag = this.getClass().getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.remote_select_frag, container, false);
        recyclerView = root.findViewById(R.id.remote_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return root;
    }

    @Override
    protected void initContent() {
        // Needs callback from onAttach and recyclerView from onCreateView, so it must run after
        // both.
        adapter = new RemoteAssetAdapter(this, callback.getManager(), remotes, getActivity(), this);
        recyclerView.setAdapter(adapter);
        callback.fragLoadComplete("remote_select_frag");
    }

    @Override
    public void onDestroyView() {
        // The bitmaps are recycled and the view references dropped, so a later setRemotes call no
        // longer reaches a destroyed adapter.
        if (adapter != null) adapter.recycleBitmaps();
        adapter = null;
        recyclerView = null;
        super.onDestroyView();
    }

    @Override
    public void onItemClick(View v, int position) {
        // The adapter's position indexes this same list, whose entries must be RemotePackage
        // objects.
        RemotePackage remotePackage = (RemotePackage) remotes.get(position);
        // The remote's type comes from the last category saved in SharedPrefs, not from the
        // package itself.
        callback.loadActualPrireVikFromRemoteSelect(toRemoteObj(remotePackage.remoteId, SharedPrefs.getInstance().getLastCategory()));
    }

    @Override
    public void refresh() {
        callback.restartApp();
    }

    /**
     * The remote type whose category is the given one; other categories are kept on a
     * MiscRemoteObj.
     */
    static RemoteObj toRemoteObj(String remoteId, String category) {
        // One instance of each of the eleven typed remotes is built just to read its category; the
        // first whose category equals the given one is returned, already holding remoteId.
        RemoteObj[] kinds = {new TvBoxRemoteObj(remoteId), new CableRemoteObj(remoteId), new AudioReceiverRemoteObj(remoteId),
                new DvrRemoteObj(remoteId), new MediaCenterRemoteObj(remoteId), new ProjectorRemoteObj(remoteId),
                new GameRemoteObj(remoteId), new CameraRemoteObj(remoteId), new CarRadioRemoteObj(remoteId),
                new LedRemoteObj(remoteId), new FenriVioObj(remoteId)};
        for (RemoteObj kind : kinds) {
            if (kind.getCategory().equals(category)) return kind;
        }
        RemoteObj other = new MiscRemoteObj(remoteId);
        // A null category matches no type and leaves the MiscRemoteObj's own category; any other
        // unmatched category is copied onto it.
        if (category != null) other.setCategory(category);
        return other;
    }
}
