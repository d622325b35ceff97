/*
 * Replacement for NoHttp's RequestQueue (NoHttp is not served by any registry): sends each request
 * on a pool thread and answers the listener on the main thread.
 */
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.NoHttp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService executor;

    public RequestQueue(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(threadPoolSize, r -> {
            Thread thread = new Thread(r, "NoHttp");
            thread.setDaemon(true);
            return thread;
        });
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> listener.onStart(what));
        // Work begins as soon as a request is added, with no start call, unlike NoHttp's queue,
        // which dispatches only after start.
        executor.execute(() -> {
            NoHttp.Config config = NoHttp.getConfig();
            final Response<T> response = config.networkExecutor.execute(request, config.connectTimeout, config.readTimeout);
            main.post(() -> {
                if (response.getException() == null) {
                    listener.onSucceed(what, response);
                } else {
                    listener.onFailed(what, response);
                }
                listener.onFinish(what);
            });
        });
    }
}
