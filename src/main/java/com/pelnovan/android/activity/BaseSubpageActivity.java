package com.pelnovan.android.activity;

import android.os.Bundle;

/** A screen below another: it has its own title, and home goes back. */
public abstract class BaseSubpageActivity extends BaseNavigationDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getTitleRes());
    }

    public abstract int getTitleRes();
}
