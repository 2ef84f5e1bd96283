/*
 * Turns JSON from the news endpoints into immutable articles, each with its comment list. refresh
 * loads every article of a category and fetch loads one by id, and both give Database the
 * JSONObject constructor to parse the rows. Every key is read with a getter that throws, so a
 * missing field fails the whole article with JSONException.
 */
package com.pelnovan.android.database;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class NewsArticle {

    /**
     * One reader comment; both "author" and "text" must be present or the enclosing article fails
     * to parse.
     */
    public static class Comment {
        public final String author;
        public final String text;

        Comment(JSONObject json) throws JSONException {
            author = json.getString("author");
            text = json.getString("text");
        }
    }

    private final String id;
    private final String title;
    private final String text;
    private final String link;
    private final boolean hideComment;
    /**
     * Filled once in the constructor, in array order; getComments returns this same list, so a
     * caller that changes it changes the article.
     */
    private final ArrayList<Comment> comments = new ArrayList<Comment>();

    NewsArticle(JSONObject json) throws JSONException {
        id = json.getString("id");
        title = json.getString("title");
        text = json.getString("text");
        link = json.getString("link");
        hideComment = json.getBoolean("hideComment");
        JSONArray array = json.getJSONArray("comments");
        for (int i = 0; i < array.length(); i++) {
            comments.add(new Comment(array.getJSONObject(i)));
        }
    }

    /**
     * The category id is appended to the query as given, e.g. "5" requests "news?category=5"; the
     * rows are then copied into a new ArrayList.
     */
    public static ArrayList<NewsArticle> refresh(String categoryId) {
        return new ArrayList<NewsArticle>(Database.refresh("news?category=" + categoryId, NewsArticle::new));
    }

    public static NewsArticle fetch(String id) {
        return Database.fetch("news/" + id, NewsArticle::new);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getLink() {
        return link;
    }

    /** True when the article's comments are not to be shown. */
    public boolean hideComment() {
        return hideComment;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }
}
