package com.garsadex.sdk.sso;

import android.app.Activity;
import android.view.View;

/** Acts on a recorded control in place of a tap on it. */
public interface ControlInterceptor {
    boolean interceptClick(Activity activity, SsoControl ssoControl, View control);
}
