package com.pelnovan.android.database;

import org.json.JSONException;
import org.json.JSONObject;

public class Team {

    private final String id;
    private final String name;
    private final String alias;

    Team(JSONObject json) throws JSONException {
        id = json.getString("id");
        name = json.getString("name");
        alias = json.getString("alias");
    }

    /** The team with this id, or null when there is none. */
    public static Team getTeamById(String id) {
        for (Team team : Database.rows("teams", Team::new)) {
            if (team.id.equals(id)) {
                return team;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }
}
