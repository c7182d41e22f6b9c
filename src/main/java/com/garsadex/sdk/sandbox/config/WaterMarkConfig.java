package com.garsadex.sdk.sandbox.config;

import java.util.List;

/** The watermark config: the values copied from the settings and the display flags (2, 4, 8, 16). */
public class WaterMarkConfig extends BaseConfig {
    public int Garsadex_b_3, Garsadex_c, Garsadex_d, Garsadex_e, Garsadex_f, Garsadex_g, Garsadex_h, Garsadex_i,
            Garsadex_j, Garsadex_l, Garsadex_m, Garsadex_n, Garsadex_o, Garsadex_p, Garsadex_r, Garsadex_s, Garsadex_t;
    public List<String> lines;
    private int mFlags;

    public void addFlag(int flag) {
        mFlags |= flag;
    }

    public void removeFlag(int flag) {
        mFlags &= ~flag;
    }

    @Override
    public String toString() {
        return super.toString() + "{flags=" + mFlags + "}";
    }
}
