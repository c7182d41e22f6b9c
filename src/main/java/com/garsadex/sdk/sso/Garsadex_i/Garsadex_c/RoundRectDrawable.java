package com.garsadex.sdk.sso.Garsadex_i.Garsadex_c;

import android.graphics.drawable.GradientDrawable;

/**
 * A filled rectangle with one radius for every corner, or one per corner in the order top-left,
 * top-right, bottom-right, bottom-left (pixels).
 */
public class RoundRectDrawable extends GradientDrawable {

    public RoundRectDrawable(int color, int radius) {
        setColor(color);
        setCornerRadius(radius);
    }

    public RoundRectDrawable(int color, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        setColor(color);
        setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
    }
}
