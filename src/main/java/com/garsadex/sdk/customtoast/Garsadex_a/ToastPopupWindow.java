package com.garsadex.sdk.customtoast.Garsadex_a;

import android.view.View;
import android.widget.PopupWindow;

/** The toasts' popup window: it takes no focus, so the activity below keeps its input. */
public class ToastPopupWindow extends PopupWindow {

    public ToastPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, false);
    }
}
