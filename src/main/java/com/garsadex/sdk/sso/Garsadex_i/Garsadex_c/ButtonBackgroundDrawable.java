package com.garsadex.sdk.sso.Garsadex_i.Garsadex_c;

/**
 * Dialog button background: a filled rectangle with its own radius per corner.
 */
public class ButtonBackgroundDrawable extends RoundRectDrawable {

    public ButtonBackgroundDrawable(int color, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        super(color, topLeft, topRight, bottomRight, bottomLeft);
    }
}
