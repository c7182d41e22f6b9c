package com.garsadex.sdk.sandbox.config;

import java.util.Collection;

/** The watermark settings from the policy: values a..t, the extra text lines, and whether username, timestamp, display name and phone show. */
public class WaterMarkSettings {
    public final int[] values = new int[20];
    public boolean[] shows = new boolean[4];
    public Collection<String> lines;

    public int Garsadex_a() {
        return values[0];
    }

    public int Garsadex_b() {
        return values[1];
    }

    public int Garsadex_c() {
        return values[2];
    }

    public int Garsadex_d() {
        return values[3];
    }

    public int Garsadex_e() {
        return values[4];
    }

    public int Garsadex_f() {
        return values[5];
    }

    public int Garsadex_g() {
        return values[6];
    }

    public int Garsadex_h() {
        return values[7];
    }

    public int Garsadex_i() {
        return values[8];
    }

    public int Garsadex_j() {
        return values[9];
    }

    public int Garsadex_l() {
        return values[10];
    }

    public int Garsadex_m() {
        return values[11];
    }

    public int Garsadex_n() {
        return values[12];
    }

    public int Garsadex_o() {
        return values[13];
    }

    public int Garsadex_t() {
        return values[14];
    }

    public boolean isShowUsername() {
        return shows[0];
    }

    public boolean isShowTimestamp() {
        return shows[1];
    }

    public boolean isShowDisplayUsername() {
        return shows[2];
    }

    public boolean isShowPhoneNumber() {
        return shows[3];
    }

    public Collection<String> getLines() {
        return lines;
    }
}
