package com.garsadex.sdk.netruletoast.view;

import android.view.View;

import com.garsadex.sdk.customtoast.Garsadex_a.ToastPopupWindow;

/** The net-forbid toast's popup window: the same window as the custom toast's. */
public class NetRuleToastWindow extends ToastPopupWindow {

    public NetRuleToastWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }
}
