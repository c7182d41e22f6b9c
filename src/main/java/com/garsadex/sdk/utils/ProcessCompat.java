package com.garsadex.sdk.utils;

import android.app.Application;
import android.content.Context;
import android.os.Process;

/** Which process the SDK runs in. */
public final class ProcessCompat {

    public static String getProcessName() {
        return Application.getProcessName();
    }

    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(getProcessName());
    }

    public static boolean isIsolated() {
        return Process.isIsolated();
    }
}
