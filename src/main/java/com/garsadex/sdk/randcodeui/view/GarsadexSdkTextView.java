package com.garsadex.sdk.randcodeui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/** The number in a random-code circle: white 12sp text, centred. */
public class GarsadexSdkTextView extends TextView {

    public GarsadexSdkTextView(Context context) {
        this(context, null);
    }

    public GarsadexSdkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setGravity(Gravity.CENTER);
    }
}
