package com.garsadex.sdk.sso.Garsadex_i.Garsadex_c;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsadex.sdk.common.ui.Garsadex_a.CustomDialogLayout;
import com.garsadex.sdk.randcodeui.utils.DensityUtil;

/**
 * MessageDialog's content: CustomDialogLayout under MessageDialog's names, with an extra line of
 * text (extraTextView) below the message.
 */
public class MessageDialogLayout extends CustomDialogLayout {
    /** title */
    public TextView titleView;
    /** message */
    public TextView messageView;
    /** extra text */
    public TextView extraTextView;
    /** negative button */
    public TextView negativeButtonView;
    /** positive button */
    public TextView positiveButtonView;
    /** line between the buttons */
    public View buttonDividerView;

    public MessageDialogLayout(Context context) {
        super(context);
        titleView = title;
        messageView = message;
        negativeButtonView = negativeButton;
        positiveButtonView = positiveButton;
        buttonDividerView = buttonDivider;

        extraTextView = new TextView(context);
        extraTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        extraTextView.setTextColor(0xFF8A8F99);
        extraTextView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(DensityUtil.dp2px(24), 0, DensityUtil.dp2px(24), DensityUtil.dp2px(16));
        addView(extraTextView, indexOfChild(message) + 1, lp);
    }
}
