package com.garsadex.sdk.Garsadex_c.Garsadex_c;

import com.garsadex.sdk.randcodeui.utils.Garsadex_b;

/**
 * Sizes of the form widgets, in pixels.
 */
public class Garsadex_c_2 {
    /** edit field corner radius */
    public static final int Garsadex_a = Garsadex_b.Garsadex_a(4);
    /** button corner radius */
    public static final int Garsadex_d_3 = Garsadex_b.Garsadex_a(4);
    /** stroke width */
    public static final int Garsadex_e = Garsadex_b.Garsadex_a(1);
    /** checkbox side */
    public static final int Garsadex_g = Garsadex_b.Garsadex_a(18);
    /** edit field left padding */
    public static final int Garsadex_h = Garsadex_b.Garsadex_a(12);
    /** button bottom margin */
    public static final int Garsadex_i = Garsadex_b.Garsadex_a(12);
    /** button top margin */
    public static final int Garsadex_j = Garsadex_b.Garsadex_a(24);
    /** side margin */
    public static final int Garsadex_k = Garsadex_b.Garsadex_a(24);
    /** button height */
    public static final int Garsadex_l = Garsadex_b.Garsadex_a(44);
    /** edit field height */
    public static final int Garsadex_o = Garsadex_b.Garsadex_a(44);
}
