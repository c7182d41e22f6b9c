package com.garsadex.sdk.customtoast.Garsadex_a;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/** The toast's label: white 14sp text, centred, at most two lines. */
public class ToastTextView extends TextView {

    public ToastTextView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setGravity(Gravity.CENTER);
        setMaxLines(2);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
