package com.garsadex.sdk.sso.Garsadex_i.Garsadex_b.Garsadex_d;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsadex.sdk.Garsadex_c.Garsadex_d.Garsadex_a.Garsadex_d;
import com.garsadex.sdk.common.ui.Garsadex_a.CustomDialogLayout;

/**
 * InputDialog's content: CustomDialogLayout under InputDialog's names, without the title and with
 * an input field (Garsadex_b_3) below the message.
 */
public class Garsadex_b extends CustomDialogLayout {
    /** message */
    public TextView Garsadex_a;
    /** input field */
    public Garsadex_d Garsadex_b_3;
    /** negative button */
    public TextView Garsadex_c;
    /** positive button */
    public TextView Garsadex_d;
    /** line between the buttons */
    public View Garsadex_e;

    public Garsadex_b(Context context) {
        super(context);
        title.setVisibility(View.GONE);
        Garsadex_a = message;
        Garsadex_c = negativeButton;
        Garsadex_d = positiveButton;
        Garsadex_e = buttonDivider;

        Garsadex_b_3 = new Garsadex_d(context, "", 0, false);
        ((LinearLayout.LayoutParams) Garsadex_b_3.getLayoutParams()).bottomMargin = com.garsadex.sdk.randcodeui.utils.DensityUtil.dp2px(24);
        addView(Garsadex_b_3, indexOfChild(message) + 1);
    }
}
