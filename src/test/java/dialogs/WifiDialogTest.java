/*
 * Drives the Wi-Fi prompt of RemoteSearchPresenter inside a Robolectric activity. The presenter
 * gets an empty list and a proxied host. The Wi-Fi click opens a dialog, and pressing its confirm
 * button must close it and start an activity with the system Wi-Fi settings action.
 */
package dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.FrameLayout;

import com.obbenia.philips_remote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import app.connect.RemoteSearchPresenter;
import search.SearchStateHandlerTest;

@RunWith(RobolectricTestRunner.class)
public class WifiDialogTest {

    @Test
    public void confirmOpensTheWifiSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The host comes from SearchStateHandlerTest.host, so any host call it does not answer is
        // only written to the throwaway list passed here.
        RemoteSearchPresenter presenter = new RemoteSearchPresenter(Collections.emptyList(),
                SearchStateHandlerTest.host(activity, new FrameLayout(activity), new ArrayList<>()));
        presenter.onWifiClicked();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_button).performClick();
        assertFalse(dialog.isShowing());
        // getNextStartedActivity returns the Intent the activity last asked to start, so only the
        // action string is compared.
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
