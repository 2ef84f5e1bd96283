/* Stand-in for Google Play's billing service: it records each purchase request and never reports a payment. */
package com.android.vending.billing;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class PlayBilling {

    private static final List<String> requests = new ArrayList<String>();

    private PlayBilling() {
    }

    public static synchronized boolean purchase(Activity activity, String packageName, String productCode) {
        requests.add(productCode);
        return false;
    }

    public static synchronized List<String> getRequests() {
        return new ArrayList<String>(requests);
    }
}
