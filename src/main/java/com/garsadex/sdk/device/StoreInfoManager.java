package com.garsadex.sdk.device;

import android.app.LocaleManager;
import android.os.Build;
import android.os.LocaleList;

import com.garsadex.sdk.Internal.GarsadexCore;

import java.util.Locale;

/** What the SDK knows of the app's own settings. */
public class StoreInfoManager {
    private static final StoreInfoManager INSTANCE = new StoreInfoManager();

    public static StoreInfoManager getInstance() {
        return INSTANCE;
    }

    /** The language the app chose for itself (per-app language), or null when it follows the system. */
    public Locale getAppLocale() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return null;
        }
        LocaleList locales = GarsadexCore.getContext().getSystemService(LocaleManager.class).getApplicationLocales();
        return locales.isEmpty() ? null : locales.get(0);
    }
}
