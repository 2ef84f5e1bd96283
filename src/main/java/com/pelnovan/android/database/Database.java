package com.pelnovan.android.database;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.pelnovan.android.PelnovanApplication;
import com.pelnovan.android.util.AppConfig;
import com.pelnovan.server.GameServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/** The app's local store of what it fetched from the server, in memory: one table per path. */
public final class Database {

    public interface Row<T> {
        T parse(JSONObject json) throws JSONException;
    }

    private static final HashMap<String, ArrayList<?>> tables = new HashMap<String, ArrayList<?>>();

    private Database() {
    }

    /** The rows of path, fetched the first time they are asked for. */
    @SuppressWarnings("unchecked")
    static synchronized <T> ArrayList<T> rows(String path, Row<T> row) {
        ArrayList<T> rows = (ArrayList<T>) tables.get(path);
        return rows != null ? rows : refresh(path, row);
    }

    public static synchronized <T> ArrayList<T> refresh(String path, Row<T> row) {
        try {
            JSONArray array = new JSONArray(GameServer.get(path));
            ArrayList<T> rows = new ArrayList<T>();
            for (int i = 0; i < array.length(); i++) {
                rows.add(row.parse(array.getJSONObject(i)));
            }
            tables.put(path, rows);
            return rows;
        } catch (JSONException e) {
            throw new IllegalStateException("Bad answer for " + path, e);
        }
    }

    /** Fetches one object from path, which is not kept. */
    static <T> T fetch(String path, Row<T> row) {
        try {
            return row.parse(new JSONObject(GameServer.get(path)));
        } catch (JSONException e) {
            throw new IllegalStateException("Bad answer for " + path, e);
        }
    }

    /** Fetches the fan's profile (id and coins) into AppConfig and announces the change. */
    public static void refreshFan() {
        try {
            JSONObject fan = new JSONObject(GameServer.get("fan"));
            AppConfig config = AppConfig.getInstance();
            config.setFanId(fan.getString("id"));
            config.setCoinCount(fan.getInt("coins"));
            LocalBroadcastManager.getInstance(PelnovanApplication.appContext)
                    .sendBroadcast(new Intent("FAN_PROFILE_BROADCAST" + config.getFanId()));
        } catch (JSONException e) {
            throw new IllegalStateException("Bad answer for fan", e);
        }
    }
}
