package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welvazo.generalremotelib.noir.YoutubeActivity;

/**
 * Second no-IR option: how to control the TV without an IR emitter, and the video on building one.
 */
public class IrAlternativeFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(com.obbenia.philips_remote.R.layout.ir_alternative_fragment, container, false);
        // Opens YoutubeActivity on top of the hosting activity.
        view.findViewById(com.obbenia.philips_remote.R.id.diyVideoButton).setOnClickListener(
                v -> startActivity(new Intent(getActivity(), YoutubeActivity.class)));
        return view;
    }
}
