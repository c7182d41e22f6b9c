package com.garsadex.sdk.Garsadex_c.Garsadex_c;

public class ThemeColorUtil {
    /** dialog button background, as MessageDialog's 0xfefefe */
    public static final int BUTTON_BACKGROUND_COLOR = 0xfefefe;
}
