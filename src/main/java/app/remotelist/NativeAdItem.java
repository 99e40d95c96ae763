/*
 * A drawer list row that stores a native ad and draws a fixed label. createView shows only the
 * label string on a light background; the ad is kept only for getNativeAd. The row reports itself
 * as not selectable.
 */
package app.remotelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.obbenia.philips_remote.R;

import app.list.BaseRemoteItem;

/**
 * The drawer row that shows a loaded native ad.
 */
public class NativeAdItem extends BaseRemoteItem {
    /**
     * Null until setNativeAd is called.
     */
    private NativeAd nativeAd;

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public View createView(Context activity, ViewGroup root) {
        TextView row = new TextView(activity);
        // 14 dp of padding scaled by density, so density 2.0 gives 28 px on each side.
        int pad = Math.round(14 * activity.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setBackgroundColor(0xFFFFF8E1);
        row.setTextColor(0xFF5D4037);
        row.setText(R.string.drawer_ad_label);
        return row;
    }
}
