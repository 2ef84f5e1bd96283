/* Stand-in for a Tapjoy ad placement: it never has content to show. */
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
