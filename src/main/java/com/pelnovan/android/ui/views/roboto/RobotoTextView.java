package com.pelnovan.android.ui.views.roboto;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text in the platform's Roboto face. */
public class RobotoTextView extends TextView {

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
