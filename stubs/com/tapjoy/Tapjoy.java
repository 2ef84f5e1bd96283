/*
 * Stand-in for the Tapjoy ad SDK: events are recorded in memory and go nowhere.
 */
package com.tapjoy;

import java.util.ArrayList;
import java.util.List;

public final class Tapjoy {

    private static final List<String> events = new ArrayList<String>();

    private Tapjoy() {
    }

    public static synchronized void trackEvent(String name) {
        events.add(name);
    }

    public static synchronized List<String> getTrackedEvents() {
        return new ArrayList<String>(events);
    }
}
