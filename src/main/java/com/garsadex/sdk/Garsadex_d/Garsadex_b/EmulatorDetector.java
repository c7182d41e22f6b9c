package com.garsadex.sdk.Garsadex_d.Garsadex_b;

import android.os.Build;

/** Emulator check from the build's fingerprint, model, hardware and product. */
public class EmulatorDetector {
    private static final EmulatorDetector INSTANCE = new EmulatorDetector();

    public static EmulatorDetector getInstance() {
        return INSTANCE;
    }

    /** True when this runs on an emulator. */
    public boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.startsWith("sdk") || Build.PRODUCT.contains("emulator");
    }
}
