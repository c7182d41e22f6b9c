package com.garsadex.sdk.netruletoast.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The net-forbid toast's message: white 14sp text whose line count is limited by the toast type
 * (two lines on the SDK toast, one beside the inject toast's share button), ending in "...".
 */
public class LimitNewLineTextView extends TextView {

    public LimitNewLineTextView(Context context) {
        this(context, null);
    }

    public LimitNewLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setGravity(Gravity.CENTER);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /** Sets the line limit for the toast type. */
    public void setToastType(String toastType) {
        setMaxLines(TextUtils.equals(toastType, "type_sdk") ? 2 : 1);
    }

    public void setMessage(String text) {
        setText(text);
    }
}
