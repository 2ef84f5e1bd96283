package com.pelnovan.android.ui.views.roboto;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Text in Roboto, the platform's sans-serif that TextView uses already. */
public class RobotoTextView extends TextView {

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
