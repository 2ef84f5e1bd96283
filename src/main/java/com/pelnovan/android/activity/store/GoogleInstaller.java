/*
 * Installer whose pay step hands the activity, the stored package name and the product code to
 * PlayBilling.purchase. A true result makes Installer.purchase refresh the fan.
 */
package com.pelnovan.android.activity.store;

import android.app.Activity;

import com.android.vending.billing.PlayBilling;

class GoogleInstaller extends Installer {

    private final String packageName;

    GoogleInstaller(String packageName) {
        this.packageName = packageName;
    }

    @Override
    boolean pay(Activity activity, String code) {
        return PlayBilling.purchase(activity, packageName, code);
    }
}
