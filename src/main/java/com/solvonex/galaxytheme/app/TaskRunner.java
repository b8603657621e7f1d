package com.solvonex.galaxytheme.app;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskRunner {
    private static final Executor executor = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Calls setUiForLoading() on the calling thread, call() on a background thread and then
     * onMyPostExecute(result) on the main thread. A task whose call() throws gets no
     * onMyPostExecute.
     */
    public <R> void executeAsync(BaseTask<R> task) {
        task.setUiForLoading();
        executor.execute(() -> {
            try {
                final R result = task.call();
                handler.post(() -> task.onMyPostExecute(result));
            } catch (Exception e) {
                Log.e("TaskRunner", "task failed", e);
            }
        });
    }
}
