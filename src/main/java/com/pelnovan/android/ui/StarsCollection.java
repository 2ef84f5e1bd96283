/*
 * A text view that draws a five-star rating as characters. setNumFilledStars(3) gives three filled
 * stars and then two hollow ones; values below 0 give all hollow stars, and values above 5 give
 * all filled.
 */
package com.pelnovan.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class StarsCollection extends TextView {

    public StarsCollection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumFilledStars(int filled) {
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            stars.append(i < filled ? '\u2605' : '\u2606');
        }
        setText(stars);
    }
}
