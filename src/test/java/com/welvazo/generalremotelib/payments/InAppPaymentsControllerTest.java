/*
 * Robolectric test for InAppPaymentsController, with PlayStoreStandIn answering store queries. The
 * purchase set through reportPurchase is static, so it is cleared after each test. The test checks
 * a refused purchase and then a completed one. It also checks the stored premium flag and that
 * membership holds after the app state is rebuilt.
 */
package com.welvazo.generalremotelib.payments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.obbenia.philips_remote.FreshStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import storestandin.PlayStoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class InAppPaymentsControllerTest {

    @Before
    public void freshStart() {
        FreshStart.app();
    }

    @After
    public void forgetThePurchase() {
        PlayStoreStandIn.reportPurchase(null);
    }

    @Test
    public void theStoreAnswersUnpaidAndOnlyACompletedPurchaseMakesAGoldenMemberAgainOnANewInstall() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InAppPaymentsController payments = InAppPaymentsController.getInstance();
        List<Boolean> results = new ArrayList<>();

        // Results are read by index: the first attempt must report false and leave the user
        // without membership.
        payments.buyPermanentPremium(activity, results::add);
        assertFalse(results.get(0));
        assertFalse(InAppPaymentsController.isGoldenMember());

        PlayStoreStandIn.reportPurchase("golden_membership");
        // With the product reported as owned, this second attempt must yield true, set membership
        // and write premium_user to the app's preferences.
        payments.buyPermanentPremium(activity, results::add);
        assertTrue(results.get(1));
        assertTrue(InAppPaymentsController.isGoldenMember());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("philips_remote", Context.MODE_PRIVATE).getBoolean("premium_user", false));

        // a new install asks the store, which reports the owned purchase
        FreshStart.app();
        assertTrue(InAppPaymentsController.isGoldenMember());
    }
}
