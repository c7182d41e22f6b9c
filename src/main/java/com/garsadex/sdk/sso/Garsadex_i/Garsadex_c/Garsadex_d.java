package com.garsadex.sdk.sso.Garsadex_i.Garsadex_c;

/**
 * Dialog button background: a filled rectangle with its own radius per corner.
 */
public class Garsadex_d extends Garsadex_a {

    public Garsadex_d(int color, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        super(color, topLeft, topRight, bottomRight, bottomLeft);
    }
}
