package com.pelnovan.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A picture cut to the circle of its background plate. */
public class CircleImageView extends ImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToOutline(true);
    }

    public void setBackgroundPlateColor(int color) {
        getBackground().setTint(color);
    }
}
