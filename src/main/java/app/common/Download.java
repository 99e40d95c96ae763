package app.common;

import java.io.InputStream;
import java.util.concurrent.CountDownLatch;

/**
 * The result of one request, filled in later (from another thread) through its Builder.
 */
public class Download {
    /**
     * Count of one: the first setStream or setError releases every waiter.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile InputStream stream;
    private volatile Exception error;

    public static Builder builder() {
        return new Builder();
    }

    /** Blocks until the stream or the error is set; throws the error. */
    public InputStream await() throws Exception {
        // Waits with no timeout if neither is ever set.
        done.await();
        // An error wins over a stream if both were set.
        if (error != null) throw error;
        return stream;
    }

    public static class Builder {
        public final Download download = new Download();

        public Builder setStream(InputStream stream) {
            download.stream = stream;
            download.done.countDown();
            return this;
        }

        public Builder setError(Exception error) {
            download.error = error;
            download.done.countDown();
            return this;
        }
    }
}
