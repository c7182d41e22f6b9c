package com.garsadex.sdk.Garsadex_c.Garsadex_f;

import com.garsadex.sdk.sso.Garsadex_i.Garsadex_c.Garsadex_a;

/** The same drawable as sso.Garsadex_i.Garsadex_c.Garsadex_a: one radius for every corner. */
public class GradientDrawableHelper extends Garsadex_a {

    public GradientDrawableHelper(int color, int radius) {
        super(color, radius);
    }
}
