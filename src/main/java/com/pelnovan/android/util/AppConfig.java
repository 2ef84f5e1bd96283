/*
 * Reads and writes the app's saved settings in one private SharedPreferences file named
 * "pelnovan", through a single shared instance. The settings are the fan id, coin count, news
 * category, help and tooltip flags, the last pack purchase time and a default store name.
 */
package com.pelnovan.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnovan.android.PelnovanApplication;

public class AppConfig {

    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    /**
     * The file is looked up on every call, so PelnovanApplication.appContext must be set before
     * any getter or setter runs.
     */
    private SharedPreferences prefs() {
        return PelnovanApplication.appContext.getSharedPreferences("pelnovan", Context.MODE_PRIVATE);
    }

    /**
     * Empty string until setFanId has stored an id.
     */
    public String getFanId() {
        return prefs().getString("fan_id", "");
    }

    /** The signed-in fan's id: the same id as getFanId. */
    public String getUserId() {
        return getFanId();
    }

    /**
     * apply writes to disk in the background, but the new value can be read back from the same
     * file at once.
     */
    public void setFanId(String fanId) {
        prefs().edit().putString("fan_id", fanId).apply();
    }

    /**
     * 0 until a count is stored.
     */
    public int getCoinCount() {
        return prefs().getInt("coins", 0);
    }

    public void setCoinCount(int coins) {
        prefs().edit().putInt("coins", coins).apply();
    }

    /** The news category chosen last, 0 to 2. */
    public int getNewsSelection() {
        return prefs().getInt("news_selection", 0);
    }

    public void setNewsSelection(int selection) {
        prefs().edit().putInt("news_selection", selection).apply();
    }

    /**
     * Help and the coins tooltip both default to on; only the tooltip has a setter here.
     */
    public boolean isHelpEnabled() {
        return prefs().getBoolean("help", true);
    }

    public boolean isCoinsTooltipEnabled() {
        return prefs().getBoolean("coins_tooltip", true);
    }

    public void setCoinsTooltipEnabled(boolean enabled) {
        prefs().edit().putBoolean("coins_tooltip", enabled).apply();
    }

    /** When the last pack was bought, in SystemClock.elapsedRealtime milliseconds. */
    public long getPackPurchaseTime() {
        return prefs().getLong("pack_purchase_time", 0L);
    }

    public void setPackPurchaseTime(long time) {
        prefs().edit().putLong("pack_purchase_time", time).apply();
    }

    /** The store opened when none is named, or null. */
    public String getDefaultStoreName() {
        return prefs().getString("default_store", null);
    }
}
