/*
 * Robolectric test for SendFormActivity opened with the no_tv extra. It checks the version label
 * first. A send with empty fields must write nothing under feedback/missing_tv/ in
 * FirebaseDatabase.STORE. Once every EditText in the send layout holds text, an entry must be
 * written and the activity must finish.
 */
package com.welvazo.generalremotelib.sendformactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import com.obbenia.philips_remote.FreshStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SendFormActivityTest {

    @Before
    public void freshStart() {
        FreshStart.app();
    }

    @Test
    public void aFilledMissingTvFormIsUploadedAndClosesTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendFormActivity.class).putExtra("no_tv", 2);
        SendFormActivity activity = Robolectric.buildActivity(SendFormActivity.class, intent).setup().get();
        LinearLayout form = activity.findViewById(res.ViewIds.sendLayout);
        assertEquals("Version: 1.0", ((TextView) activity.findViewById(res.ViewIds.version_textview)).getText().toString());

        activity.findViewById(res.ViewIds.send_button).performClick();
        // Idling runs whatever the click posted before the store is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(FirebaseDatabase.STORE.keySet().stream().anyMatch(k -> k.startsWith("feedback/missing_tv/")));

        // Each EditText gets a distinct non-empty value, "x" plus its child index (for example x0
        // or x2); other children are skipped.
        for (int i = 0; i < form.getChildCount(); i++) {
            if (form.getChildAt(i) instanceof EditText) ((EditText) form.getChildAt(i)).setText("x" + i);
        }
        activity.findViewById(res.ViewIds.send_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FirebaseDatabase.STORE.keySet().stream().anyMatch(k -> k.startsWith("feedback/missing_tv/")));
        assertTrue(activity.isFinishing());
    }
}
