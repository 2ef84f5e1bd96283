package com.pelnovan.android.database;

import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** One coloured area that a mask template lays over a card, in percent of the card's size. */
public class CardMaskTemplate {

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;
    public final int color;

    CardMaskTemplate(JSONObject json) throws JSONException {
        left = json.getInt("left");
        top = json.getInt("top");
        right = json.getInt("right");
        bottom = json.getInt("bottom");
        color = Color.parseColor(json.getString("color"));
    }

    public static ArrayList<CardMaskTemplate> getByTemplateId(int templateId) {
        return new ArrayList<CardMaskTemplate>(Database.rows("masks/" + templateId, CardMaskTemplate::new));
    }
}
