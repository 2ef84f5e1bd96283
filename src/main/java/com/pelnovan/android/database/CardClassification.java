/*
 * A classification parsed from a JSON id and name. getById scans the Database classifications
 * table, which is fetched on first use and kept, and returns the first match.
 */
package com.pelnovan.android.database;

import org.json.JSONException;
import org.json.JSONObject;

public class CardClassification {

    private final int id;
    private final String name;

    CardClassification(JSONObject json) throws JSONException {
        id = json.getInt("id");
        name = json.getString("name");
    }

    public static CardClassification getById(int id) {
        for (CardClassification classification : Database.rows("classifications", CardClassification::new)) {
            if (classification.id == id) {
                return classification;
            }
        }
        // No match gives null, which CardSortComparator turns into an empty key.
        return null;
    }

    public String getName() {
        return name;
    }
}
