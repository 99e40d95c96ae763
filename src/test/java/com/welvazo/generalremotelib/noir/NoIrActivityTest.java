package com.welvazo.generalremotelib.noir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.obbenia.philips_remote.FreshStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import fragments.IrAlternativeFragment;

@RunWith(RobolectricTestRunner.class)
public class NoIrActivityTest {

    @Before
    public void freshStart() {
        FreshStart.app();
    }

    @Test
    public void theSecondOptionOpensTheAlternativeScreenAndBackReturns() {
        NoIrActivity activity = Robolectric.buildActivity(NoIrActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no ir main frag", shown(activity).getTag());

        shown(activity).getView().findViewById(app.res.ViewIds.secondOptionButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shown(activity) instanceof IrAlternativeFragment);

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("no ir main frag", shown(activity).getTag());
    }

    private static Fragment shown(NoIrActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(res.ViewIds.FRAGMENT_CONTAINER);
    }
}
