/*
 * Each flush starts its own thread that waits for the download of the fixed key, copies it into
 * memory and posts the copy to the main thread. The listener field is read only when that post
 * runs, so a listener set after flush still receives the value.
 */
package app.sync;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Requests one fixed key each time flush is called, off the main thread, and hands the whole
 * content to the listener on the main thread (null when the request failed).
 */
public class DelayedRequestSender {

    public interface ValueListener {
        void onValue(String key, Object stream);
    }

    private final RequestFactory factory;
    private final String key;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ValueListener listener;

    public DelayedRequestSender(RequestFactory factory, String key) {
        this.factory = factory;
        this.key = key;
    }

    public DelayedRequestSender setListener(ValueListener listener) {
        this.listener = listener;
        return this;
    }

    public void flush() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream value = null;
                // The source stream is closed by try-with-resources; any exception while creating,
                // awaiting or reading it leaves value null.
                try (InputStream in = factory.create(key).await()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                    // The copy lets the listener read the content after the source is closed.
                    value = new ByteArrayInputStream(out.toByteArray());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A final copy is needed because the anonymous Runnable cannot capture the
                // reassigned value.
                final InputStream result = value;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onValue(key, result);
                    }
                });
            }
        }).start();
    }
}
