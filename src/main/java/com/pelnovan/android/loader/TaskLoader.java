package com.pelnovan.android.loader;

import android.support.v4.content.AsyncTaskLoader;

import com.pelnovan.android.PelnovanApplication;

public class TaskLoader<T> extends AsyncTaskLoader<T> {

    public interface Task<T> {
        T run();
    }

    private final Task<T> task;

    public TaskLoader(Task<T> task) {
        super(PelnovanApplication.appContext);
        this.task = task;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public T loadInBackground() {
        return task.run();
    }
}
