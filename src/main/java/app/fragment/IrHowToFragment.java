/*
 * Shows a how-to screen whose parts fade in one after another. 800 ms after each resume, a GIF is
 * loaded and faded in, and a CacheManager timer is created with 7000 and 500 and started, with
 * this fragment as its listener. The listener callbacks fade in the primary label on onShow and
 * the fallback layout once fewer than 2500 ms remain. A single alpha ObjectAnimator is shared and
 * retargeted for every fade. The button logs analytics and opens a link read from remote config.
 */
package app.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welvazo.generalremotelib.MainActivityController;
import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter;

import app.remote5.AnalyticsEvents;
import app.remote5.CacheManager;

import pl.droidsonroids.gif.GifImageView;

import app.res.LayoutIds;
import app.res.ViewIds;

public class IrHowToFragment extends Fragment implements CacheManager.Listener {

	private View rootView;
	private ImageView aliExpressButton;
	private LinearLayout fallbackLayout;

	private GifImageView gifView;
	private TextView primaryLabel;
	private String gifFileName = "external_ir_how_to.gif";
	private ObjectAnimator fadeAnimator;
	private CountDownTimer hideTimer;

	private void scheduleGifStart() {
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// onDestroyView nulls gifView, so a delayed run that lands after the view is gone
				// returns without touching any views.
				if (gifView == null)
					return;

				CacheManager.loadGif(gifFileName, gifView, getActivity());
				fadeAnimator.setTarget(gifView);
				fadeAnimator.start();
				gifView.setVisibility(View.VISIBLE);
				// The started timer is stored so that onStop can cancel it.
				hideTimer = CacheManager.createHideTimer(7000, 500, IrHowToFragment.this).start();
			}
		}, 800);
	}

	private void bindViews() {
		gifView = rootView.findViewById(ViewIds.howToGif);
		aliExpressButton = rootView.findViewById(ViewIds.aliExpressButton);
		fallbackLayout = rootView.findViewById(ViewIds.fallbackLayout);
		primaryLabel = rootView.findViewById(ViewIds.primaryLabel);
		aliExpressButton.setOnClickListener(aliExpressClickListener);
	}

	private View.OnClickListener aliExpressClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CrashReporter.reportFabric("clickedIrOrSmart on ali ALI EXPRESS LINK");
			AnalyticsEvents.logEvent(getActivity(), "no_ir_buy_external_clicked", AnalyticsEvents.createBaseBundle());
			CacheManager.openLink(MainActivityController.getRemoteConfig().aliexpressExternalIrUrl(), getActivity());
		}
	};

	@Override
	public void onShow() {
		// Retargeting the shared animator restarts it on this view, so any fade still running on
		// another view is taken over.
		fadeAnimator.setTarget(primaryLabel);
		fadeAnimator.start();
		primaryLabel.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTimeRemaining(long remainingMs) {
		// Every report below 2500 ms re-runs the fade; for example, reports of 2000 and then 1500
		// both start it again on the fallback layout.
		if (remainingMs < 2500) {
			fadeAnimator.setTarget(fallbackLayout);
			fadeAnimator.start();
			fallbackLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Built once per instance; because the instance is retained, it survives configuration
		// changes, and it fades alpha from 0 to 1 over 500 ms.
		fadeAnimator = new ObjectAnimator();
		fadeAnimator.setFloatValues(0.0f, 1.0f);
		fadeAnimator.setPropertyName("alpha");
		fadeAnimator.setDuration(500);

		setRetainInstance(true);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(LayoutIds.irHowToFragment, container, false);
		bindViews();
		return rootView;
	}

	@Override
	public void onResume() {
		// Posted on every resume, so each return to the fragment reloads the GIF and starts a new
		// timer.
		scheduleGifStart();
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		rootView = null;
		gifView = null;
		aliExpressButton = null;
	}

	@Override
	public void onStop() {
		// hideTimer is null if the delayed start never ran, hence the check before cancelling.
		if (hideTimer != null) {
			hideTimer.cancel();
		}

		hideTimer = null;
		super.onStop();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
}
