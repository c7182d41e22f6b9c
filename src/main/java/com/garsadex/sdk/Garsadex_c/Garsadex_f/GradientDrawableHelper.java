package com.garsadex.sdk.Garsadex_c.Garsadex_f;

import com.garsadex.sdk.sso.Garsadex_i.Garsadex_c.RoundRectDrawable;

/** The same drawable as sso.Garsadex_i.Garsadex_c.RoundRectDrawable: one radius for every corner. */
public class GradientDrawableHelper extends RoundRectDrawable {

    public GradientDrawableHelper(int color, int radius) {
        super(color, radius);
    }
}
