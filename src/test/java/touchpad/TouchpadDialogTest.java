/*
 * Drives a TouchpadDialog under Robolectric and checks which commands reach a recording host. A
 * bare Activity gets the app's remote config put into MainActivityController's static field. A
 * RemoteKeyHandler then wraps a host built by SearchStateHandlerTest.host, and the expected lists
 * show each command in sent preceded by a "code N" entry. Taps, a swipe, a cancelled press, button
 * clicks and edits to the text field are checked in order, followed by the shown and dismissed
 * callbacks.
 */
package touchpad;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obbenia.philips_remote.R;
import com.welvazo.generalremotelib.GeneralRemoteAppWrapper;
import com.welvazo.generalremotelib.MainActivityController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.lazy.ValuePair;
import app.remote.keys.RemoteKeyHandler;
import search.SearchStateHandlerTest;

@RunWith(RobolectricTestRunner.class)
public class TouchpadDialogTest {

    /**
     * Builds an event whose down time and event time are both now, then dispatches it straight to
     * the view, so the view's own touch handling runs without the window delivering the event.
     */
    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void gesturesButtonsAndTypingReachTheTv() throws ReflectiveOperationException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // What the main controller takes from the App when the app starts.
        Field config = MainActivityController.class.getDeclaredField("generalRemoteConfig");
        config.setAccessible(true);
        // set(null, …) works only because the field is static. The cast means the test application
        // must be a GeneralRemoteAppWrapper, or this line throws ClassCastException.
        config.set(null, ((GeneralRemoteAppWrapper) activity.getApplication()).getGeneralRemoteConfig());
        List<String> sent = new ArrayList<>();
        RemoteKeyHandler keys = new RemoteKeyHandler(SearchStateHandlerTest.host(activity, new FrameLayout(activity), sent));
        List<String> parent = new ArrayList<>();
        TouchpadDialog dialog = new TouchpadDialog(activity, keys,
                Arrays.asList(new TouchpadButton("home", "Home", 0), TouchpadController.Companion.getKeyboardButton()),
                new ValuePair<>(1080, 1920), keys, new TouchpadDialog.ParentCallback() {
                    @Override public void onShown() { parent.add("shown"); }
                    @Override public void onDismissed() { parent.add("dismissed"); }
                });
        dialog.show();
        View pad = dialog.findViewById(R.id.touchpad_tv);

        // DOWN then UP at one point is a tap and sends "select". The next press moves 300 px to
        // the right, from x 100 to 400 with y unchanged, and sends "right".
        touch(pad, MotionEvent.ACTION_DOWN, 100, 100);
        touch(pad, MotionEvent.ACTION_UP, 100, 100);
        touch(pad, MotionEvent.ACTION_DOWN, 100, 100);
        touch(pad, MotionEvent.ACTION_MOVE, 400, 100);
        touch(pad, MotionEvent.ACTION_UP, 400, 100);
        // A press the system cancels sends no long-press "back".
        touch(pad, MotionEvent.ACTION_DOWN, 100, 100);
        touch(pad, MotionEvent.ACTION_CANCEL, 100, 100);
        // Advancing the main looper by 600 ms runs every delayed task that falls due by then, so a
        // pending long-press "back" would show up in sent.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        LinearLayout buttons = dialog.findViewById(R.id.btns_container);
        // Child 0 is the Home button, the first entry in the list given to the dialog, so clicking
        // it sends "home".
        buttons.getChildAt(0).performClick();
        assertEquals(Arrays.asList("code 0", "select", "code 0", "right", "code 0", "home"), sent);

        // The keyboard button opens a text field; typed characters and deletes go to the TV.
        sent.clear();
        buttons.getChildAt(1).performClick();
        // Lets work posted by the keyboard button's click run before the input field is looked up.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        EditText input = dialog.findViewById(R.id.input_field);
        input.getText().append("a");
        // clear() removes the "a" and gives a single "delete" in the expected list.
        input.getText().clear();
        // Deleting a character back to the ":" placeholder is a delete too.
        input.getText().append("b");
        // delete(1, 2) removes the character at index 1, the "b" after the ":" at index 0.
        input.getText().delete(1, 2);
        assertEquals(Arrays.asList("code 0", "a", "code 0", "delete", "code 0", "b", "code 0", "delete"), sent);

        // Every fifth touchpad key carries code -1 (the interval's in-app default is 5).
        sent.clear();
        buttons.getChildAt(0).performClick();
        buttons.getChildAt(0).performClick();
        // Counting only touchpad keys sent since the dialog opened: select is 1, right 2 and home
        // 3, and these two homes are 4 and 5, so the fifth carries -1. Had the typed "a", "b" and
        // deletes been counted, these homes would be 8 and 9, and neither would get -1 at an
        // interval of 5.
        assertEquals(Arrays.asList("code 0", "home", "code -1", "home"), sent);

        dialog.dismiss();
        // parent holds exactly these two entries, so show() and dismiss() each called back once
        // and opening the keyboard called neither.
        assertEquals(Arrays.asList("shown", "dismissed"), parent);
    }
}
