/*
 * Offers two options whose labels depend on whether SharedPrefs reports an internal emitter as
 * defined. Tapping either button asks the host activity, cast to NavigationCallbacks, to switch to
 * a fragment named by a fixed tag. Views are inflated in onCreateView but looked up, wired and
 * labelled in onResume, so the labels match the preference each time the fragment returns. The
 * instance is retained, while its view references are dropped in onDestroyView.
 */
package app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs;
import com.welvazo.generalremotelib.tools.views.RippleView;

import com.welvazo.generalremotelib.NavigationCallbacks;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

public class IrOptionsFragment extends Fragment {

	private View rootView;
	private RippleView firstButton;
	private RippleView secondButton;
	private TextView firstLabel;
	private TextView secondLabel;

	private NavigationCallbacks host;

	private void updateLabels() {
		if (SharedPrefs.getInstance().isInternalEmitterDefined()) {
			firstLabel.setText(StringIds.internalEmitterFirstOption);
			secondLabel.setText(StringIds.internalEmitterSecondOption);
		} else {
			firstLabel.setText(StringIds.noEmitterFirstOption);
			secondLabel.setText(StringIds.noEmitterSecondOption);
		}
	}

	private void refreshView() {
		bindViews();
		updateLabels();
	}

	private void bindViews() {
		firstButton = rootView.findViewById(ViewIds.firstOptionButton);
		secondButton = rootView.findViewById(ViewIds.secondOptionButton);
		firstLabel = rootView.findViewById(ViewIds.firstOptionLabel);
		secondLabel = rootView.findViewById(ViewIds.secondOptionLabel);

		firstButton.setOnRippleCompleteListener(createFirstClickListener());
		secondButton.setOnRippleCompleteListener(createSecondClickListener());
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// This cast throws ClassCastException if the activity does not implement
		// NavigationCallbacks; both button listeners call through host.
		host = (NavigationCallbacks) getActivity();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(LayoutIds.irOptionsFragment, container, false);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// This runs after onCreateView has set rootView; each resume looks the views up again and
		// attaches new listeners.
		refreshView();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		rootView = null;
		firstButton = null;
		secondButton = null;
		firstLabel = null;
		secondLabel = null;
	}

	@Override
	public void onDetach() {
		super.onDetach();

	}

	/**
	 * The listener acts when the ripple animation completes, not on the first touch.
	 */
	public RippleView.OnRippleCompleteListener createFirstClickListener() {
		return new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView view) {
				host.switchFragment("no ir opt 1 frag");
			}
		};
	}

	/**
	 * Same as the first listener but with the second option's tag.
	 */
	public RippleView.OnRippleCompleteListener createSecondClickListener() {
		return new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				host.switchFragment("no ir opt 2 frag");
			}
		};
	}
}
