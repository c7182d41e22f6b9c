package com.garsadex.sdk.sso;

import android.view.View;

/** Collects the native view tree around a web page's content for a capture. */
public interface ViewHierarchy {
    Object collect(View contentView, View compositorView);
}
