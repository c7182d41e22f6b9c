package com.garsadex.sdk.sso;

import android.content.Context;
import android.view.ContextThemeWrapper;

/** A context with the given theme for the SSO dialogs. */
public class ThemeContext extends ContextThemeWrapper {
    public ThemeContext(Context base, int themeResId) {
        super(base, themeResId);
    }
}
