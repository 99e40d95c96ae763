/*
 * Shows a CountdownDialog built with 3000 and a counting callback, then moves the main looper
 * clock forward in two 2-second steps. After the first step the dialog is still open and the
 * callback has not run. After the second step the callback has run once and the dialog has closed.
 */
package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CountdownDialogTest {

    @Test
    public void countsDownThenTellsTheListenerAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger adsShown = new AtomicInteger();
        CountdownDialog dialog = new CountdownDialog(3000, activity, adsShown::incrementAndGet, true);
        dialog.show();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(dialog.isShowing());
        assertEquals(0, adsShown.get());
        // The looper clock now stands at 4 s, past the 3000 given to the constructor, so the
        // countdown has ended by this step.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, adsShown.get());
        assertFalse(dialog.isShowing());
    }
}
