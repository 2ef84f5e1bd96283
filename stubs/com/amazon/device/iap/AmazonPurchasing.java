/* Stand-in for Amazon's in-app purchasing service: it never reports a payment. */
package com.amazon.device.iap;

import android.app.Activity;

public final class AmazonPurchasing {

    private AmazonPurchasing() {
    }

    public static boolean purchase(Activity activity, String productCode) {
        return false;
    }
}
