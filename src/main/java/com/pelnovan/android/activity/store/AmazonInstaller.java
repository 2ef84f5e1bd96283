/*
 * A single shared instance that pays through the Amazon purchasing call and returns that call's
 * result for the given code.
 */
package com.pelnovan.android.activity.store;

import android.app.Activity;

import com.amazon.device.iap.AmazonPurchasing;

class AmazonInstaller extends Installer {

    private static final AmazonInstaller instance = new AmazonInstaller();

    static AmazonInstaller getInstance() {
        return instance;
    }

    @Override
    boolean pay(Activity activity, String code) {
        return AmazonPurchasing.purchase(activity, code);
    }
}
