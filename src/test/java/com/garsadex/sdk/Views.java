package com.garsadex.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds views in a tree, for the UI tests. */
public final class Views {

    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v) && v.isShown()) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The shown TextView with this text, or null. */
    public static TextView byText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = byText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
