package com.garsadex.sdk.sso.Garsadex_l;

/**
 * The SSO screens' colours and text. The text's own words are not in the sources; each constant
 * holds its own name (see design.md, "Hidden strings").
 */
public class Garsadex_f {

    public static class Garsadex_b {
        /** title */
        public static final int Garsadex_vL = 0xFF1E232B;
        /** message */
        public static final int Garsadex_wM = 0xFF4B505A;
        /** scroll thumb */
        public static final int Garsadex_e5 = 0xFFC9CDD4;
        /** dividers */
        public static final int Garsadex_d6 = 0xFFE5E8ED;
        /** cancel text */
        public static final int Garsadex_uK = 0xFF4B505A;
        /** allow text */
        public static final int Garsadex_rH = 0xFF2D6CF6;
        /** button background */
        public static final int Garsadex_xN = 0xFFFFFFFF;
    }

    public static class Garsadex_c {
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
