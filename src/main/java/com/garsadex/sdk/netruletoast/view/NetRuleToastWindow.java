package com.garsadex.sdk.netruletoast.view;

import android.view.View;

/** The net-forbid toast's popup window: the same window as the custom toast's. */
public class NetRuleToastWindow extends com.garsadex.sdk.customtoast.Garsadex_a.ToastPopupWindow {

    public NetRuleToastWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }
}
