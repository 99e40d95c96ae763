/*
 * Drives NoIrDialog in a plain FragmentActivity through two taps of its action button, then drives
 * NoIrActivity through its option screens. The helpers step the paused main looper by hand.
 * waitFor polls a condition, playAnimations advances view animations frame by frame, and pick taps
 * a view and lets a second of looper time pass. The intent started by the dialog's second tap is
 * reused to build NoIrActivity.
 */
package app.ui.noir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obbenia.philips_remote.R;
import com.welvazo.generalremotelib.noir.NoIrActivity;

import com.obbenia.philips_remote.FreshStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.fragment.IrHowToFragment;
import app.fragment.IrOptionsFragment;
import fragments.IrAlternativeFragment;

@RunWith(RobolectricTestRunner.class)
public class NoIrDialogTest {

    /**
     * Polls up to 200 times, sleeping 10 ms and running due main-looper tasks each time, so it
     * gives up silently after about 2 s; callers assert the condition themselves afterwards.
     */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Plays the views' animations frame by frame, as drawing would.
     */
    private static void playAnimations(View... views) {
        // 200 frames of 16 ms move the looper clock about 3.2 s; getTransformation is what
        // advances an Animation and fires its listener callbacks.
        for (int frame = 0; frame < 200; frame++) {
            for (View view : views) {
                Animation animation = view.getAnimation();
                if (animation != null && !animation.hasEnded()) {
                    animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.no_ir_fragment_container);
    }

    /**
     * The second of idle time lets the click's fragment transaction and delayed posts run before
     * the caller inspects the container.
     */
    private static void pick(FragmentActivity activity, int optionId) {
        activity.findViewById(optionId).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void twoTapsOpenTheHelpScreensWithTheirOptions() throws InterruptedException {
        // Clears the singletons FreshStart lists and the app's prefs files, so state from earlier
        // tests does not carry over.
        FreshStart.app();
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NoIrDialog dialog = new NoIrDialog(activity);
        dialog.buildDialogView().build().load();
        waitFor(dialog::isShowing);
        assertTrue(dialog.isShowing());

        dialog.getActionButton().performClick();
        // The message is read only after all three views' animations have been played to their
        // end.
        playAnimations(dialog.getActionButton(), dialog.getMessageText(), dialog.getCloseButton());
        assertEquals(activity.getString(R.string.no_ir_second_message), dialog.getMessageText().getText().toString());

        dialog.getActionButton().performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoIrActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(!dialog.isShowing());

        NoIrActivity noIr = Robolectric.buildActivity(NoIrActivity.class, started).setup().get();
        assertTrue(shown(noIr) instanceof IrOptionsFragment);
        pick(noIr, R.id.secondOptionButton);
        assertTrue(shown(noIr) instanceof IrAlternativeFragment);
        // popBackStack is asynchronous, so the looper is idled before the first option is tapped
        // on the restored options screen.
        noIr.getSupportFragmentManager().popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        pick(noIr, R.id.firstOptionButton);
        assertTrue(shown(noIr) instanceof IrHowToFragment);
    }
}
