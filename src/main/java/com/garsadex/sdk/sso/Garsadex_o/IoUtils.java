package com.garsadex.sdk.sso.Garsadex_o;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /** Closes quietly; null is allowed. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
