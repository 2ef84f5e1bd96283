/*
 * Sets the title from the subclass's resource after the drawer setup, so it overrides any page
 * title set there.
 */
package com.pelnovan.android.activity;

import android.os.Bundle;

public abstract class BaseSubpageActivity extends BaseNavigationDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getTitleRes());
    }

    public abstract int getTitleRes();
}
