/*
 * enqueue schedules one pool task per key; a task downloads through the factory, lets the listener
 * consume the stream, then posts its outcome to the main thread. The tasks of one batch share
 * three atomic counters: ok and failed tally results, and left counts posts still to run so the
 * last one fires onBatchDone. After stop, tasks that have not begun return at once without
 * posting, so their batch never reaches onBatchDone.
 */
package app.sync;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import progress.ProgressReporter;
import progress.ProgressState;
import util.Downloader;

/**
 * Downloads a batch of keys with a fixed number of parallel workers. Each stream is handed once to
 * onDownloaded (on the worker thread); onDone, the progress events and the single onBatchDone at
 * the end of the batch run on the main thread.
 */
public class RequestDispatcher {

    public interface BatchListener {
        void onStart(String key);

        void onDownloaded(String key, Object stream, Downloader.DownloadCallback callback);

        void onDone(String key, boolean success);

        void onBatchDone(int successCount, int errorCount, int totalCount);
    }

    public static class RequestBatch {
        final List<String> keys;
        final BatchListener listener;

        public RequestBatch(List keys, BatchListener listener) {
            // Copied, so the caller may change its list after building the batch.
            this.keys = new LinkedList<String>(keys);
            this.listener = listener;
        }

        public RequestBatch(String key, BatchListener listener) {
            this(Collections.singletonList(key), listener);
        }
    }

    private final ExecutorService workers;
    private final RequestFactory factory;
    private final ProgressReporter reporter = new ProgressReporter();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so pool threads see a stop made on another thread.
     */
    private volatile boolean stopped;

    public RequestDispatcher(int parallel, RequestFactory factory) {
        this.workers = Executors.newFixedThreadPool(parallel);
        this.factory = factory;
    }

    public ProgressReporter getReporter() {
        return reporter;
    }

    public void enqueue(final RequestBatch batch) {
        final int total = batch.keys.size();
        final AtomicInteger ok = new AtomicInteger();
        final AtomicInteger failed = new AtomicInteger();
        final AtomicInteger left = new AtomicInteger(total);
        for (final String key : batch.keys) {
            workers.execute(new Runnable() {
                @Override
                public void run() {
                    if (stopped) return;
                    batch.listener.onStart(key);
                    // A one-element array, because the anonymous callback cannot assign a local
                    // variable.
                    final Object[] error = {null};
                    boolean success;
                    try (InputStream stream = factory.create(key).await()) {
                        // Preset to a non-null marker, so the task counts as failed unless the
                        // listener calls complete(null) before onDownloaded returns; a later call
                        // is not seen.
                        error[0] = "no result";
                        batch.listener.onDownloaded(key, stream, new Downloader.DownloadCallback() {
                            @Override
                            public void complete(Object errorOrNull) {
                                error[0] = errorOrNull;
                            }
                        });
                        success = error[0] == null;
                    } catch (Exception e) {
                        e.printStackTrace();
                        success = false;
                    }
                    final boolean result = success;
                    // Each task snapshots the counters after adding its own result; for example,
                    // with total 4 after one success and one failure, a further success gives
                    // okCount 2 and failedCount 1, so 3 * 100 / 4 = 75 percent is published.
                    final int okCount = success ? ok.incrementAndGet() : ok.get();
                    final int failedCount = success ? failed.get() : failed.incrementAndGet();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            batch.listener.onDone(key, result);
                            int handled = okCount + failedCount;
                            reporter.publish(ProgressState.Events.progress(handled * 100 / total, okCount, failedCount, total));
                            if (left.decrementAndGet() == 0) {
                                // Live counters are read here; by the last post every task has
                                // added its result.
                                batch.listener.onBatchDone(ok.get(), failed.get(), total);
                            }
                        }
                    });
                }
            });
        }
        // An empty batch queues no task and publishes no progress, so this post alone delivers
        // onBatchDone with zeros and no division by total happens.
        if (total == 0) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    batch.listener.onBatchDone(0, 0, 0);
                }
            });
        }
    }

    public void stop() {
        stopped = true;
        workers.shutdown();
    }
}
