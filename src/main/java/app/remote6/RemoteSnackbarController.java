/*
 * Manages one TextView that works as a bar along the bottom of the remote's container. init
 * creates the bar, hides it and adds it to the container. Until init runs, showSnackbar and
 * isShown do nothing and setBottomMargin only stores the value. Each time the bar is shown, its
 * text is taken again from callback.getRemoteNameForDialog(). A tap hides the bar and then calls
 * callback.onDialogNo().
 */
package app.remote6;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valderen.remotemanager.ui.RemoteController;

/**
 * The bar at the foot of the actual remote that offers the smart-device search; tapping it starts
 * the search through the callback.
 */
public class RemoteSnackbarController {

    /**
     * What the bar and the remote's key flow ask of the actual remote screen.
     */
    public interface AlleVelCallback {
        Activity getHostActivity();

        void onRemoteIndexChanged(int idx);

        String getRemoteNameForDialog();

        void onRemoteActionDone(boolean hasActed, RemoteController.ButtonPress press);

        void onDialogNo();

        void resumeElvoVia();

        void pauseElvoVia();

        boolean isAdVisible();

        void loadAd();
    }

    private final AlleVelCallback callback;
    private final Activity activity;
    private final String remoteType;
    /**
     * Null until init runs; every method checks it before touching the view.
     */
    private TextView bar;
    private boolean compact;
    /**
     * Kept so that a margin set before init is applied when the bar is added.
     */
    private int bottomMargin;

    public RemoteSnackbarController(AlleVelCallback callback, Activity activity, String remoteType) {
        this.callback = callback;
        this.activity = activity;
        this.remoteType = remoteType;
    }

    /**
     * Adds the (hidden) bar to the remote's container; the compact layout gets a narrower bar.
     */
    public void init(boolean compact, ViewGroup container) {
        this.compact = compact;
        bar = new TextView(container.getContext());
        // 12 dp of padding scaled by density, so density 3.0 gives 36 px.
        int pad = Math.round(12 * container.getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        // ARGB colours: a nearly opaque dark grey background with opaque white text.
        bar.setBackgroundColor(0xEE323232);
        bar.setTextColor(0xFFFFFFFF);
        bar.setGravity(Gravity.CENTER);
        bar.setVisibility(View.GONE);
        // The bar is hidden before the callback runs, so the callback already sees isShown() as
        // false.
        bar.setOnClickListener(v -> {
            showSnackbar(false);
            callback.onDialogNo();
        });
        // A compact bar wraps its text; otherwise it spans the full width. Either way it sits at
        // the bottom centre.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                compact ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = bottomMargin;
        container.addView(bar, params);
    }

    public void showSnackbar(boolean show) {
        if (bar == null) return;
        // The text is refreshed only when showing; hiding leaves the old text in place.
        if (show) bar.setText(callback.getRemoteNameForDialog());
        bar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setEnabled(boolean enabled) {
        showSnackbar(enabled);
    }

    public boolean isShown() {
        return bar != null && bar.getVisibility() == View.VISIBLE;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
        // Updates the live layout params only once the bar exists; before that, init applies the
        // stored value.
        if (bar != null && bar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) bar.getLayoutParams()).bottomMargin = bottomMargin;
            // Changing the params field in place does not trigger a new layout pass by itself.
            bar.requestLayout();
        }
    }
}
