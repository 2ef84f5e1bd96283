/*
 * Stand-in for Google Play's billing service: it takes each purchase request and never reports a
 * payment, so a purchase never completes.
 */
package com.android.vending.billing;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class PlayBilling {

    private static final List<String> requests = new ArrayList<String>();

    private PlayBilling() {
    }

    /** Asks the fan to pay for the product; answers whether it is paid, which it never is here. */
    public static synchronized boolean purchase(Activity activity, String packageName, String productCode) {
        requests.add(productCode);
        return false;
    }

    /** The product codes asked for so far, oldest first. */
    public static synchronized List<String> getRequests() {
        return new ArrayList<String>(requests);
    }
}
