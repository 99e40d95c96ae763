/*
 * Tests GoldenMembershipDialog against PlayStoreStandIn, the local Play Store server. The dialog
 * is loaded through its task and polled onto the screen, and the shown price is compared with the
 * payment controller's formatted price. Two buy clicks follow, one without and one with a reported
 * purchase. The result callback collects values into a list, and the test expects exactly one
 * result, 0, once the user is premium.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.obbenia.philips_remote.R;
import com.welvazo.generalremotelib.payments.InAppPaymentsController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import storestandin.PlayStoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class GoldenMembershipDialogTest {

    /**
     * Clears the reported purchase after each test, so a later test starts without one.
     */
    @After
    public void forgetThePurchase() {
        PlayStoreStandIn.reportPurchase(null);
    }

    @Test
    public void showsTheStorePriceAndClosesOnlyOnceTheUserIsPremium() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InAppPaymentsController payments = InAppPaymentsController.getInstance();
        // The payments controller is set up with this Activity and a no-op callback before the
        // dialog reads its price.
        payments.init(activity, () -> { });
        List<Integer> results = new ArrayList<>();
        GoldenMembershipDialog dialog = new GoldenMembershipDialog(activity, results::add);
        dialog.createTask().build().load();
        // Polls for at most 200 × 10 ms = 2 s of real time, idling the main looper each round so
        // the loaded dialog can show.
        for (int i = 0; i < 200 && !dialog.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.price_format, payments.getFormattedPrice()),
                ((TextView) dialog.findViewById(R.id.price_text)).getText().toString());

        // The store answers "not purchased": the dialog stays and the user is not premium.
        dialog.findViewById(R.id.buy_button).performClick();
        // One second of looper time lets the store's answer arrive and be handled before the
        // asserts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(dialog.isShowing());
        assertFalse(InAppPaymentsController.isGoldenMember());

        // The test's own purchase: the store's answer makes the user premium and closes the dialog.
        PlayStoreStandIn.reportPurchase("golden_membership");
        dialog.findViewById(R.id.buy_button).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(InAppPaymentsController.isGoldenMember());
        assertFalse(dialog.isShowing());
        // The single entry shows the callback ran once, only after the successful purchase, with
        // 0.
        assertEquals("[0]", results.toString());
    }
}
