package com.garsadex.sdk.Garsadex_c.Garsadex_f;

import com.garsadex.sdk.sso.Garsadex_i.Garsadex_c.ButtonBackgroundDrawable;

/** The same drawable as sso.Garsadex_i.Garsadex_c.ButtonBackgroundDrawable: a radius per corner. */
public class RoundCornerDrawableHelper extends ButtonBackgroundDrawable {

    public RoundCornerDrawableHelper(int color, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        super(color, topLeft, topRight, bottomRight, bottomLeft);
    }
}
