package com.garsadex.sdk.Internal;

import android.content.Context;

/** Holds the application context the SDK was initialized with. */
public final class GarsadexCore {
    private static final GarsadexCore INSTANCE = new GarsadexCore();
    private static volatile Context sContext;

    public static GarsadexCore getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
