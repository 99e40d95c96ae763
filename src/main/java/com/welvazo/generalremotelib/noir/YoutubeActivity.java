/*
 * Loads a page whose URL comes from the remote config into a WebView with JavaScript enabled, and
 * lets the page show a custom view full screen. The chrome client swaps the WebView for a separate
 * container holding that view, and customView and customViewCallback record the swap. Hiding
 * undoes the swap and notifies the callback. Back first leaves the custom view, then steps back in
 * page history, and onStop also leaves the custom view.
 */
package com.welvazo.generalremotelib.noir;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.welvazo.generalremotelib.MainActivityController;
import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter;

import app.remote5.LogUtils;

import res.ViewIds;
import res.LayoutIds;

public class YoutubeActivity extends FragmentActivity {

    private WebView webView;
    private FrameLayout customViewContainer;
    /**
     * Non-null exactly while a custom view is shown. isCustomViewShowing, back handling and stop
     * handling all depend on it.
     */
    private View customView;
    /**
     * Saved with the custom view and invoked once that view is hidden.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private YoutubeChromeClient chromeClient;
    private YoutubeWebViewClient webViewClient;

    class YoutubeChromeClient extends WebChromeClient {

        private View loadingView;

        @Override
        public View getVideoLoadingProgressView() {

            // Inflated on first request and reused for each later one.
            if (loadingView == null) {
                LayoutInflater inflater = LayoutInflater.from(YoutubeActivity.this);
                loadingView = inflater.inflate(LayoutIds.VIDEO_LOADING_PROGRESS, null);
            }
            return loadingView;
        }

        /**
         * Delegates to the two-argument onShowCustomView().
         */
        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            onShowCustomView(view, callback);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {

            // Only one custom view is shown at a time, so a second request is declined at once
            // through its own callback.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }

            customView = view;
            webView.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
            // The WebView is hidden, so only the container with the new view is visible.
            customViewContainer.addView(view);
            customViewCallback = callback;
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Returning here means hideCustomView does nothing beyond the base method when no
            // custom view is shown.
            if (customView == null)//not fullscreen
                return;

            webView.setVisibility(View.VISIBLE);
            customViewContainer.setVisibility(View.GONE);
            customView.setVisibility(View.GONE);

            customViewContainer.removeView(customView);
            // The callback runs after the view is removed. customView is cleared last, so
            // isCustomViewShowing stays true until the swap is undone.
            customViewCallback.onCustomViewHidden();

            customView = null;
        }
    }

    private class YoutubeWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returns the base result and leaves URL loading to the WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    public void hideCustomView() {
        chromeClient.onHideCustomView();
    }

    public boolean isCustomViewShowing() {
        return customView != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        CrashReporter.reportFabric("[Activity Youtube] onCreate");
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.YOUTUBE_ACTIVITY);
        customViewContainer = findViewById(ViewIds.CUSTOM_VIEW_CONTAINER);
        webView = findViewById(ViewIds.WEB_VIEW);
        webViewClient = new YoutubeWebViewClient();
        webView.setWebViewClient(webViewClient);
        chromeClient = new YoutubeChromeClient();
        webView.setWebChromeClient(chromeClient);
        // These settings are applied before loadUrl, so the first load already uses them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSaveFormData(true);
        webView.loadUrl(MainActivityController.getRemoteConfig().diyYouTubeUrl());
    }

    @Override
    protected void onDestroy() {
        LogUtils.logDebug("youtube acitity destroyed");
        CrashReporter.reportFabric("[Activity Youtube] onDestroy");
        super.onDestroy();
    }

    /**
     * Back is used in two steps: it first leaves the custom view, then goes back in page history.
     * The activity's default handling runs only when neither applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isCustomViewShowing()) {
                hideCustomView();
                return true;
            } else if ((customView == null) && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        LogUtils.logDebug("youtube acitity onpause");
        CrashReporter.reportFabric("[Activity Youtube] onPause");
        super.onPause();
        // The WebView's own pause and resume run after the activity's calls.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        LogUtils.logDebug("youtube acitity onresume");
        CrashReporter.reportFabric("[Activity Youtube] onResume");
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onStop() {
        LogUtils.logDebug("youtube acitity onstop");
        CrashReporter.reportFabric("[Activity Youtube] onStop");
        super.onStop();
        // Leaving the custom view on stop means the activity returns with the page showing.
        if (isCustomViewShowing()) {
            hideCustomView();
        }
    }
}
