/*
 * Runs the given supplier on the loader's background thread and delivers its result.
 * onStartLoading always forces a new load, so each start runs the task again instead of reusing a
 * cached result.
 */
package com.pelnovan.android.loader;

import android.support.v4.content.AsyncTaskLoader;

import com.pelnovan.android.PelnovanApplication;

import java.util.function.Supplier;

public class TaskLoader<T> extends AsyncTaskLoader<T> {

    private final Supplier<T> task;

    public TaskLoader(Supplier<T> task) {
        super(PelnovanApplication.appContext);
        this.task = task;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public T loadInBackground() {
        return task.get();
    }
}
