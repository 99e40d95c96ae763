/*
 * Feeds a RecyclerView with remote packages, giving each row a thumbnail and a label. Each bind
 * loads the thumbnail once the image view has been laid out. It tries cloud storage first, then a
 * downloaded copy, then bundled assets, and sizes the image to the view's measured height. If no
 * stream is found, it clears the cache and asks the refresh listener to reload. Bound image views
 * collect in a static list; recycleBitmaps recycles their bitmaps and then drops the list.
 */
package app.remote.ui2;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter;
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs;

import app.remote5.AssetUtils;
import app.remote5.CacheManager;

import app.remotepackage.RemotePackage;

import app.image.BitmapDecoder;
import app.image.ImageRequest;

import app.remote5.LogUtils;
import app.util.StreamDecoder;

import remotestore.AssetStore;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ViewIds;

class RemoteAssetAdapter extends RecyclerView.Adapter{

	/**
	 * Because the list is static it is shared across instances, and each constructor replaces it
	 * with a fresh list.
	 */
	private static List bitmapViews;

	public final List items;
	private final Activity activity;
	private final RefreshListener refreshListener;
	private final ItemClickListener clickListener;
	private final AssetStore assetStore;

	RemoteAssetAdapter(RefreshListener refreshListener, AssetStore assetStore, List items, Activity activity, ItemClickListener clickListener){
		this.refreshListener = refreshListener;
		this.items = items;
		this.activity = activity;
		this.clickListener = clickListener;
		this.assetStore = assetStore;
		bitmapViews = new ArrayList();
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
		View itemView = LayoutInflater
				.from(viewGroup.getContext())
				.inflate(LayoutIds.remote_list_item, viewGroup, false);
		return new ItemViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder uncastHolder, final int position) {
		final ItemViewHolder viewHolder=(ItemViewHolder)uncastHolder;
		bindItem(viewHolder, position);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Each drawable is cast to BitmapDrawable before its bitmap is recycled. The list is then set
	 * to null, so later calls return early until a new adapter is built.
	 */
	void recycleBitmaps(){
		if(RemoteAssetAdapter.bitmapViews == null)
			return;
		for(Iterator iterator = RemoteAssetAdapter.bitmapViews.iterator(); iterator.hasNext();) {
			ImageView iv = ((ImageView)iterator.next());
			if((iv.getDrawable()!=null) && (((BitmapDrawable) iv.getDrawable()).getBitmap() != null))
				((BitmapDrawable) iv.getDrawable()).getBitmap().recycle();
		}
		RemoteAssetAdapter.bitmapViews = null;
	}

	class ItemViewHolder extends RecyclerView.ViewHolder {

	    ImageView image;
	    TextView label;
	    /**
	     * Remote id most recently bound here, compared on the next bind.
	     */
	    String boundAssetName;

		ItemViewHolder(View itemView) {
	        super(itemView);
			image = itemView.findViewById(ViewIds.remote_thumbnail);
	        label = itemView.findViewById(ViewIds.blank_remote_label);
	    }


		void bind(RemotePackage remotePackage, final int position) {
	    	// Rebinding the same id returns early, so the background, click handler and thumbnail
	    	// from the earlier bind stay in place.
	    	if(remotePackage.remoteId.equals(boundAssetName))
	    		return;

			itemView.setBackground(ContextCompat.getDrawable(activity, DrawableIds.remote_item_background));
			boundAssetName = remotePackage.remoteId;
			itemView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(final View v) {
					// The holder's current position, since a skipped rebind or a move leaves
					// the position given at bind time stale.
					clickListener.onItemClick(v, getLayoutPosition());
				}
			});

	        // Posting defers the load until after layout, so the measured height reflects the
	        // row's real size.
	        image.post(new Runnable() {
	            @Override
	            public void run() {
	                int requiredHeight =  image.getMeasuredHeight();

					InputStream thumbnailStream;
					assetStore.getCloudRemoteNames();
					// The first matching source wins: the cloud name list, then the download flag
					// in preferences, then bundled assets.
					if(assetStore.getCloudRemoteNames().contains(remotePackage.remoteId)) {
						// from aws
						thumbnailStream = assetStore.openCloudThumbnail(remotePackage.remoteId);
						LogUtils.logDebug("OZVI: remote asset img loaded from aws");
						CrashReporter.reportFabric("OZVI: remote asset img loaded from aws");
					} else if(SharedPrefs.getInstance().isRemoteDownloaded(remotePackage.remoteId)){
						// from a downloaded remote
						thumbnailStream = assetStore.getDownloadedRemote(remotePackage.remoteId).openThumbnail();
						CrashReporter.reportFabric("OZVI: remote asset img loaded from downloaded remote");
					} else {
						// from assets
						thumbnailStream = AssetUtils.openThumbnail(activity, remotePackage.remoteId);
						CrashReporter.reportFabric("OZVI: remote asset img loaded from local storage");
					}

	                if (thumbnailStream!=null){
						System.out.println("loading remote: "+remotePackage.remoteId);

						// The decoded bitmap is sized to the measured row height before being set
						// on the image view.
						ImageRequest.of(BitmapDecoder.from(StreamDecoder.decode(thumbnailStream)).resize(0, requiredHeight)).into(image);
	                } else {
						CrashReporter.reportFabric("remote is missing. Removing cache and restarting app!");
						clearAndReload();
	                }
	            }
	        });

	        // Set on every new bind because holders are reused, so a row that was once the blank
	        // remote does not keep its label.
	        if (boundAssetName.equals("blank_remote")){
	            label.setVisibility(View.VISIBLE);
	        } else {
	            label.setVisibility(View.GONE);
	        }

	    }

	}

	public interface RefreshListener{
		void refresh();
	}
	interface ItemClickListener{
		void onItemClick(View v, int position);
	}
	/**
	 * Every bind appends the holder's image view, so a view bound several times appears several
	 * times in the list.
	 */
	public void bindItem(ItemViewHolder itemViewHolder, int position) {
		itemViewHolder.bind(((RemotePackage) items.get(position)),position);
		bitmapViews.add(itemViewHolder.image);
	}

	/**
	 * The cache is cleared before the refresh is requested.
	 */
	private void clearAndReload(){
		CacheManager.clear(RemoteAssetAdapter.this.activity.getApplicationContext());
		refreshListener.refresh();
	}

}
