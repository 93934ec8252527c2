/*
 * Runs a Callable on one background thread and hands its result or exception to a callback on the
 * main looper, so callbacks can touch views directly. Tasks run one at a time in the order they
 * were submitted.
 */
package com.lorrovia.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncTaskRunner {

    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface AsyncCallback<R> {

        void onSuccess(R result);

        void onError(Exception e);
    }

    public <R> void execute(Callable<R> callable, AsyncCallback<R> asyncCallback) {
        executor.execute(() -> runAndDeliver(callable, asyncCallback));
    }

    // Runs the task on the background thread and posts the outcome to the main thread
    private <R> void runAndDeliver(Callable<R> asyncCallable, AsyncCallback<R> asyncCallback) {
        try {
            R result = asyncCallable.call();
            mainHandler.post(() -> asyncCallback.onSuccess(result));
        } catch (Exception e) {
            e.printStackTrace();
            mainHandler.post(() -> asyncCallback.onError(e));
        }
    }

    public void shutdown() {
        if (!executor.isShutdown()) {
            executor.shutdownNow();
        }
        // After shutdown the executor field is null, so execute must not be called again on this
        // runner.
        executor = null;
    }
}
