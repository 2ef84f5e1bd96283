package com.pelnovan.android.util;

import android.content.Context;
import android.content.Intent;

import com.pelnovan.android.database.NewsArticle;

public class ShareHelper {

    /** Offers the article's title and link to the apps that can send text; no article, no share. */
    public static void share(Context context, NewsArticle article) {
        if (article == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, article.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, article.getTitle() + "\n" + article.getLink());
        context.startActivity(Intent.createChooser(send, article.getTitle()));
    }
}
