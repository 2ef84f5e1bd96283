/*
 * Team records read from the "teams" rows; getTeamById scans them in order and returns null when
 * no id matches. getSelectedMatchTeamIds asks GameServer for "match", parses the reply as a JSON
 * object and returns the strings of its "teams" array in order.
 */
package com.pelnovan.android.database;

import com.pelnovan.server.GameServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Team {

    private final String id;
    private final String name;
    private final String alias;

    Team(JSONObject json) throws JSONException {
        id = json.getString("id");
        name = json.getString("name");
        alias = json.getString("alias");
    }

    public static Team getTeamById(String id) {
        for (Team team : Database.rows("teams", Team::new)) {
            if (team.id.equals(id)) {
                return team;
            }
        }
        return null;
    }

    public static ArrayList<String> getSelectedMatchTeamIds() {
        try {
            JSONArray teams = new JSONObject(GameServer.get("match")).getJSONArray("teams");
            ArrayList<String> ids = new ArrayList<String>();
            for (int i = 0; i < teams.length(); i++) {
                ids.add(teams.getString(i));
            }
            return ids;
        } catch (JSONException e) {
            throw new IllegalStateException("Bad answer for match", e);
        }
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }
}
