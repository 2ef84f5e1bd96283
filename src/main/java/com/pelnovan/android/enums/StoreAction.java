/*
 * Names the store actions as plain constants with no data attached.
 */
package com.pelnovan.android.enums;

public enum StoreAction {
    OPEN_TAPJOY_MENU, OPEN_COIN_STORE, OPEN_STORE, CHANGE_STORE, BUY_PRODUCT
}
