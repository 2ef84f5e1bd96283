package com.pelnovan.android.ui.views.drawable;

import android.content.res.Resources;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/** A round plate that shows as a ring around the picture set on its view. */
public class CirclePlateDrawable extends ShapeDrawable {

    public CirclePlateDrawable(Resources resources) {
        super(new OvalShape());
        int ring = (int) (3 * resources.getDisplayMetrics().density);
        setPadding(ring, ring, ring, ring);
    }
}
