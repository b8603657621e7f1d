package com.solvonex.galaxytheme.app;

import java.util.concurrent.Callable;

/**
 * A unit of work for {@link TaskRunner}: call() runs on a background thread, the two hooks on the
 * main thread before and after it.
 */
public abstract class BaseTask<R> implements Callable<R> {

    public void setUiForLoading() {
    }

    public void onMyPostExecute(R result) {
    }
}
