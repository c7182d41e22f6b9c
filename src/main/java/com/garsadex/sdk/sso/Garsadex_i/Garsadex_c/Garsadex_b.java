package com.garsadex.sdk.sso.Garsadex_i.Garsadex_c;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsadex.sdk.common.ui.Garsadex_a.CustomDialogLayout;

/**
 * MessageDialog's content: CustomDialogLayout under MessageDialog's names, with an extra line of
 * text (Garsadex_b_3) below the message.
 */
public class Garsadex_b extends CustomDialogLayout {
    /** title */
    public TextView Garsadex_f_2;
    /** message */
    public TextView Garsadex_a;
    /** extra text */
    public TextView Garsadex_b_3;
    /** negative button */
    public TextView Garsadex_c;
    /** positive button */
    public TextView Garsadex_d;
    /** line between the buttons */
    public View Garsadex_e;

    public Garsadex_b(Context context) {
        super(context);
        Garsadex_f_2 = title;
        Garsadex_a = message;
        Garsadex_c = negativeButton;
        Garsadex_d = positiveButton;
        Garsadex_e = buttonDivider;

        Garsadex_b_3 = new TextView(context);
        Garsadex_b_3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        Garsadex_b_3.setTextColor(0xFF8A8F99);
        Garsadex_b_3.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(com.garsadex.sdk.randcodeui.utils.DensityUtil.dp2px(24), 0, com.garsadex.sdk.randcodeui.utils.DensityUtil.dp2px(24), com.garsadex.sdk.randcodeui.utils.DensityUtil.dp2px(16));
        addView(Garsadex_b_3, indexOfChild(message) + 1, lp);
    }
}
