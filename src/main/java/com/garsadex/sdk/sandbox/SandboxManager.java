package com.garsadex.sdk.sandbox;

import android.os.Handler;
import android.os.Looper;

/** Only the member the UI packages call; the core branch holds the rest. */
public class SandboxManager {

    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
