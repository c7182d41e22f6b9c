package com.garsadex.sdk.Garsadex_c.Garsadex_c;

/**
 * Colours of the form widgets.
 */
public class Garsadex_b {
    /** focused edit stroke */
    public static final int d = 0xFF2D6CF6;
    /** hint text */
    public static final int e = 0xFFB3B8C2;
    /** filled button */
    public static final int Garsadex_d4 = 0xFF2D6CF6;
    /** disabled button fill */
    public static final int Garsadex_d6 = 0xFFE5E8ED;
    /** pressed button */
    public static final int Garsadex_e5 = 0xFF1F55CC;
    /** disabled button text */
    public static final int Garsadex_f7 = 0xFFB3B8C2;
    /** edit stroke */
    public static final int Garsadex_g8 = 0xFFD9DDE3;
    /** outlined button text */
    public static final int Garsadex_h9 = 0xFF2D6CF6;
    /** outlined button stroke */
    public static final int Garsadex_i0 = 0xFF2D6CF6;
}
