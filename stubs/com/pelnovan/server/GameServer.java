/*
 * Stand-in for the game's server: an in-process server that keeps its state in memory. It starts
 * from a JSON data file (stubs/sample-server-data.json, or the file that the system property
 * pelnovan.server.data names) and answers with JSON text, as the real server's endpoints would.
 */
package com.pelnovan.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class GameServer {

    private static JSONObject data;

    private GameServer() {
    }

    private static JSONObject data() throws JSONException {
        if (data == null) {
            String file = System.getProperty("pelnovan.server.data", "stubs/sample-server-data.json");
            try {
                data = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("No server data at " + file, e);
            }
        }
        return data;
    }

    /**
     * Answers a read: "fan", "teams", "classifications", "cards", "match", "fan/cards", "stores",
     * "trades", "masks/{templateId}", "news?category={id}" and "news/{id}".
     */
    public static synchronized String get(String path) {
        try {
            JSONObject d = data();
            if (path.startsWith("masks/")) {
                return byId(d.getJSONArray("maskTemplates"), "id", path.substring(6)).getJSONArray("masks").toString();
            }
            if (path.startsWith("news?category=")) {
                String category = path.substring(14);
                JSONArray all = d.getJSONArray("news");
                JSONArray news = new JSONArray();
                for (int i = 0; i < all.length(); i++) {
                    JSONObject article = all.getJSONObject(i);
                    if ("all_news".equals(category) || category.equals(article.getString("category"))) {
                        news.put(article);
                    }
                }
                return news.toString();
            }
            if (path.startsWith("news/")) {
                return byId(d.getJSONArray("news"), "id", path.substring(5)).toString();
            }
            String key = "fan/cards".equals(path) ? "ownedCards" : path;
            if (!d.has(key)) {
                throw new IllegalArgumentException("No endpoint " + path);
            }
            return d.get(key).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException("Bad request " + path, e);
        }
    }

    /**
     * Answers a change: "stores/buy" with {"code"} buys a pack with coins (coin products are bought with money) and answers {"coins",
     * "cards"} or {"error"}; "cards/lock" with {"cardId", "locked"} answers the owned card.
     */
    public static synchronized String post(String path, String body) {
        try {
            JSONObject d = data();
            JSONObject request = new JSONObject(body);
            JSONObject fan = d.getJSONObject("fan");
            if ("stores/buy".equals(path)) {
                JSONObject product = findProduct(d.getJSONArray("stores"), request.getString("code"));
                int coins = fan.getInt("coins");
                if (product == null || product.has("coins")) {
                    return new JSONObject().put("error", "not for sale").toString();
                }
                if (coins < product.getInt("cost")) {
                    return new JSONObject().put("error", "not enough coins").toString();
                }
                fan.put("coins", coins - product.getInt("cost"));
                JSONArray cards = product.optJSONArray("cards");
                JSONArray owned = d.getJSONArray("ownedCards");
                for (int i = 0; cards != null && i < cards.length(); i++) {
                    owned.put(new JSONObject().put("id", "c" + (owned.length() + 1) + "_" + cards.getString(i))
                            .put("playerId", cards.getString(i)).put("count", 1).put("locked", false)
                            .put("acquired", System.currentTimeMillis() / 1000L));
                }
                return new JSONObject().put("coins", fan.getInt("coins")).put("cards", cards == null ? new JSONArray() : cards).toString();
            }
            if ("cards/lock".equals(path)) {
                JSONObject card = byId(d.getJSONArray("ownedCards"), "id", request.getString("cardId"));
                card.put("locked", request.getBoolean("locked"));
                return card.toString();
            }
            throw new IllegalArgumentException("No endpoint " + path);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Bad request " + path, e);
        }
    }

    private static JSONObject findProduct(JSONArray stores, String code) throws JSONException {
        for (int i = 0; i < stores.length(); i++) {
            JSONArray products = stores.getJSONObject(i).getJSONArray("products");
            for (int j = 0; j < products.length(); j++) {
                if (code.equals(products.getJSONObject(j).getString("code"))) {
                    return products.getJSONObject(j);
                }
            }
        }
        return null;
    }

    private static JSONObject byId(JSONArray rows, String key, String id) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            if (id.equals(rows.getJSONObject(i).getString(key))) {
                return rows.getJSONObject(i);
            }
        }
        throw new IllegalArgumentException("No " + key + " " + id);
    }
}
