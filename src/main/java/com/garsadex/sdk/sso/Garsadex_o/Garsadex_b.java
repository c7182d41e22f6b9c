package com.garsadex.sdk.sso.Garsadex_o;

import java.io.Closeable;
import java.io.IOException;

public class Garsadex_b {

    /** Closes quietly; null is allowed. */
    public static void Garsadex_a(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
