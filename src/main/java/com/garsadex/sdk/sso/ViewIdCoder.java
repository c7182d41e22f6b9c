package com.garsadex.sdk.sso;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/** A view's coded id: its class and child index at each level up to the root, for views without an id. */
public class ViewIdCoder {
    public static String codedId(View view) {
        StringBuilder sb = new StringBuilder();
        View v = view;
        ViewParent parent = v.getParent();
        while (parent instanceof ViewGroup) {
            sb.insert(0, "/" + v.getClass().getSimpleName() + "[" + ((ViewGroup) parent).indexOfChild(v) + "]");
            v = (View) parent;
            parent = v.getParent();
        }
        return sb.toString();
    }
}
