package com.welvazo.generalremotelib.payments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.obbenia.philips_remote.FreshStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InAppPaymentsControllerTest {

    @Before
    public void freshStart() {
        FreshStart.app();
    }

    @Test
    public void theStoreAnswersUnpaidAndOnlyACompletedPurchaseMakesAGoldenMember() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InAppPaymentsController payments = InAppPaymentsController.getInstance();
        List<Boolean> results = new ArrayList<>();

        payments.buyPermanentPremium(activity, results::add);
        assertFalse(results.get(0));
        assertFalse(InAppPaymentsController.isGoldenMember());

        payments.onPurchaseUpdated(true, results::add);
        assertTrue(results.get(1));
        assertTrue(InAppPaymentsController.isGoldenMember());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("philips_remote", Context.MODE_PRIVATE).getBoolean("premium_user", false));
    }
}
