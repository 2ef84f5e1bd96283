/*
 * Stand-in for a Tapjoy ad placement: a request is answered with no content, so nothing is ever
 * shown.
 */
package com.tapjoy;

public class TJPlacement {

    public TJPlacement(String name) {
    }

    public void requestContent() {
    }

    public boolean isContentReady() {
        return false;
    }

    public void showContent() {
    }
}
