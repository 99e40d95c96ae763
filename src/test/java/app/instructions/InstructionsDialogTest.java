/*
 * Tests InstructionsDialog with different content presenters: IP entry, instruction video,
 * searching, help and keyboard video. A shared listener records "shown" and "dismissed" into
 * events, and presenter callbacks add their own entries, so each test ends by checking the full
 * order of events. Back presses are checked to leave these dialogs open; they close through their
 * presenter or close button.
 */
package app.instructions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obbenia.philips_remote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.dialog2.InstructionsView;
import app.dialog2.SearchingView;
import ui.dialog.DialogPresenter;
import ui.dialog.PlayerDialogPresenter;

@RunWith(RobolectricTestRunner.class)
public class InstructionsDialogTest {

    /**
     * JUnit makes a new test instance for each test, so every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    private final ActionDialogListener listener = new ActionDialogListener() {
        @Override public void onDialogShown() { events.add("shown"); }
        @Override public void onDialogDismissed() { events.add("dismissed"); }
    };

    @Test
    public void ipRequestChecksTheAddressAndHandsItOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IpRequestPresenter presenter = new IpRequestPresenter(activity, new IpRequestPresenter.IpRequestListener() {
            @Override public void onIpSubmitted(String ip) { events.add("ip " + ip); }
            @Override public void onBackRequested() { events.add("back"); }
        }, R.drawable.placeholder, "http://127.0.0.1/video.webm", R.string.help_text);
        InstructionsDialog dialog = new InstructionsDialog(activity, presenter, listener);
        dialog.show();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.message_text).getVisibility());

        EditText input = dialog.findViewById(R.id.ip_address_input);
        // 300 is outside the 0–255 range of an IPv4 part, so the address is refused with a toast
        // and the flipper stays on its first page.
        input.setText("300.1.1.1");
        dialog.findViewById(R.id.submit_ip_button).performClick();
        assertEquals(activity.getString(R.string.invalid_ip_address), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewFlipper) dialog.findViewById(R.id.request_ip_flipper)).getDisplayedChild());

        // A valid address moves the flipper to page 1, which shows the submitted address.
        input.setText("10.0.2.2");
        dialog.findViewById(R.id.submit_ip_button).performClick();
        assertEquals(1, ((ViewFlipper) dialog.findViewById(R.id.request_ip_flipper)).getDisplayedChild());
        assertEquals("10.0.2.2", ((TextView) dialog.findViewById(R.id.submitted_ip_text)).getText().toString());
        // Back is passed to the presenter, which reports "back", but the dialog stays open.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        presenter.dismissDialog();
        assertFalse(dialog.isShowing());
        // The listener's "shown" and "dismissed" surround the presenter's own callbacks.
        assertEquals("[shown, ip 10.0.2.2, back, dismissed]", events.toString());
    }

    @Test
    public void videoSearchingHelpAndKeyboardDialogs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InstructionsView video = new InstructionsView(activity, new app.dialog2.InstructionsCallback() {
            @Override public void onInstructionsClosed() { events.add("video gone"); }
        }, R.drawable.placeholder,
                "http://127.0.0.1/video.webm", R.string.help_text);
        InstructionsDialog videoDialog = new InstructionsDialog(activity, video, listener);
        videoDialog.show();
        assertEquals(activity.getString(R.string.help_text), ((TextView) videoDialog.findViewById(R.id.onTop)).getText().toString());
        // The close button starts out INVISIBLE; performClick still runs its click listener, since
        // it does not check visibility.
        assertEquals(View.INVISIBLE, videoDialog.findViewById(R.id.btnClose).getVisibility());
        video.getAssetNames();
        videoDialog.findViewById(R.id.btnClose).performClick();
        assertFalse(videoDialog.isShowing());

        SearchingView searching = new SearchingView();
        InstructionsDialog searchingDialog = new InstructionsDialog(activity, searching, listener);
        searchingDialog.show();
        // The searching dialog ignores back and closes only through its presenter's dismissDialog.
        searchingDialog.onBackPressed();
        assertTrue(searchingDialog.isShowing());
        searching.dismissDialog();
        assertFalse(searchingDialog.isShowing());

        InstructionsDialog help = new InstructionsDialog(activity, new DialogPresenter(new ui.dialog.BelbeLix() { }), listener);
        help.show();
        help.findViewById(R.id.close_button).performClick();
        assertFalse(help.isShowing());

        PlayerDialogPresenter keyboardVideo = new PlayerDialogPresenter(activity, () -> events.add("keyboard video gone"));
        InstructionsDialog keyboard = new InstructionsDialog(activity, keyboardVideo, listener);
        keyboard.show();
        keyboard.findViewById(R.id.close_button).performClick();
        assertFalse(keyboard.isShowing());

        // Four dialogs, each giving "shown" and "dismissed"; the two video presenters add their
        // own callback before their dismissal.
        assertEquals("[shown, video gone, dismissed, shown, dismissed, shown, dismissed, shown, keyboard video gone, dismissed]",
                events.toString());
    }
}
