package com.garsadex.sdk.Garsadex_d.Garsadex_b;

import android.os.Build;

/** Emulator check from the build's fingerprint, model, hardware and product. */
public class Garsadex_a {
    private static final Garsadex_a INSTANCE = new Garsadex_a();

    public static Garsadex_a Garsadex_b() {
        return INSTANCE;
    }

    /** True when this runs on an emulator. */
    public boolean Garsadex_e() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.startsWith("sdk") || Build.PRODUCT.contains("emulator");
    }
}
