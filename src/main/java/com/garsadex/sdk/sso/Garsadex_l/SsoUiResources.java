package com.garsadex.sdk.sso.Garsadex_l;

/**
 * The SSO screens' colours and text. The text's own words are not in the sources; each constant
 * holds its own name (see design.md, "Hidden strings").
 */
public class SsoUiResources {

    public static class Colors {
        /** title */
        public static final int TITLE_TEXT = 0xFF1E232B;
        /** message */
        public static final int MESSAGE_TEXT = 0xFF4B505A;
        /** scroll thumb */
        public static final int SCROLL_THUMB = 0xFFC9CDD4;
        /** dividers */
        public static final int DIVIDER = 0xFFE5E8ED;
        /** cancel text */
        public static final int CANCEL_TEXT = 0xFF4B505A;
        /** allow text */
        public static final int ALLOW_TEXT = 0xFF2D6CF6;
        /** button background */
        public static final int BUTTON_BACKGROUND = 0xFFFFFFFF;
    }

    public static class Texts {
        /** cancel label */
        public static final String L2 = "L2";
        /** allow label */
        public static final String K2 = "K2";
        public static final String u0 = "u0";
        public static final String v0 = "v0";
        public static final String w0 = "w0";
        public static final String x0 = "x0";
        public static final String y0 = "y0";
    }
}
