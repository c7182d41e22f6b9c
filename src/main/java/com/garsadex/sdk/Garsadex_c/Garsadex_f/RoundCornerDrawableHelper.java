package com.garsadex.sdk.Garsadex_c.Garsadex_f;

import com.garsadex.sdk.sso.Garsadex_i.Garsadex_c.Garsadex_d;

/** The same drawable as sso.Garsadex_i.Garsadex_c.Garsadex_d: a radius per corner. */
public class RoundCornerDrawableHelper extends Garsadex_d {

    public RoundCornerDrawableHelper(int color, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        super(color, topLeft, topRight, bottomRight, bottomLeft);
    }
}
