/*
 * Runs a Provider's produce() off the calling thread and hands its result to a ResultCallback on
 * the Android main thread. load() wraps the work in a Runnable that stores the value in the result
 * field and then calls deliverResult(), which posts the callback through a handler bound to the
 * main looper. The Runnable is submitted to the ExecutorService when one is set, and otherwise
 * runs on a newly started Thread. Builder collects the provider and callback and copies them into
 * a new loader.
 */
package app.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;

public class AsyncLoader {
    public interface ResultCallback {
        void onResult(Object value);
    }
    public interface Provider {
        Object produce();
    }

    /**
     * Created when the class loads and shared by every instance, so each callback runs on the UI
     * thread no matter which worker produced the result.
     */
    static private Handler mainHandler = new Handler(Looper.getMainLooper());

    private Provider provider;
    private ResultCallback callback;
    private Thread thread;
    private Object result;
    private ExecutorService executor;
    private FutureTask task;

    // Hands the produced result to the callback on the main thread
    private void deliverResult() {
        if (this.callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(result);
                }
            });
        }
    }

    public ExecutorService getExecutor() {
        return this.executor;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void setExecutor(ExecutorService executor) {
        this.executor = executor;
    }

    /**
     * Does nothing without a provider; with a provider but no callback, the value is still
     * produced and stored but never delivered.
     */
    public void load() {
        if (this.provider != null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    result = provider.produce();
                    deliverResult();
                }
            };
            if (this.getExecutor() != null) {
                // The cast relies on submit returning a FutureTask, which holds for executors
                // built on AbstractExecutorService.
                task = (FutureTask) this.getExecutor().submit(runnable);
            } else {
                thread = new Thread(runnable);
                thread.start();
            }
        }
    }

    static public class Builder {
        private Provider provider;
        private ResultCallback callback;
        private ExecutorService executor;

        /**
         * No Builder method sets the executor field, so loaders from build() start their own
         * Thread unless setExecutor is called on them afterwards.
         */
        public AsyncLoader build() {
            AsyncLoader al = new AsyncLoader();
            al.setProvider(provider);
            al.setCallback(callback);
            al.setExecutor(executor);
            return al;
        }

        public Builder setProvider(Provider p) {
            this.provider = p;
            return this;
        }

        public Builder setCallback(ResultCallback cb) {
            this.callback = cb;
            return this;
        }
    }
}
