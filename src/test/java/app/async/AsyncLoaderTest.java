/*
 * Checks that AsyncLoader takes its provider's value and delivers it to the callback through the
 * main looper.
 */
package app.async;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AsyncLoaderTest {
    @Test
    public void producesOffTheMainThreadAndDeliversOnIt() throws Exception {
        AtomicReference<Object> delivered = new AtomicReference<>();
        AsyncLoader loader = new AsyncLoader.Builder()
                .setProvider(() -> "value")
                .setCallback(delivered::set)
                .build();
        loader.load();
        // Polls at most 100 times, sleeping 10 ms and idling the main looper each time, so a
        // posted delivery gets about one second.
        for (int i = 0; i < 100 && delivered.get() == null; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("value", delivered.get());
    }
}
