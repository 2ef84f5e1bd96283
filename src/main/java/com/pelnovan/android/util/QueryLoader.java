package com.pelnovan.android.util;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import java.util.function.Supplier;

/** A loader that runs a query of the local store off the main thread each time it starts. */
public class QueryLoader<D> extends AsyncTaskLoader<D> {

    private final Supplier<D> query;

    public QueryLoader(Context context, Supplier<D> query) {
        super(context);
        this.query = query;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public D loadInBackground() {
        return query.get();
    }
}
