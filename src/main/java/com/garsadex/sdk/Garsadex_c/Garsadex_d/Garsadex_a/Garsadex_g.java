package com.garsadex.sdk.Garsadex_c.Garsadex_d.Garsadex_a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.garsadex.sdk.Garsadex_c.Garsadex_c.FormColors;
import com.garsadex.sdk.Garsadex_c.Garsadex_c.FormSizes;

/**
 * Filled button. Its state changes recolour the Garsadex_b_3 drawable in place, and that drawable
 * stays set as the background.
 */
public class Garsadex_g extends Garsadex_b {

    public Garsadex_g(Context context) {
        super(context);

        LinearLayout.LayoutParams buttonparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FormSizes.BUTTON_HEIGHT);
        buttonparams.setMargins(FormSizes.SIDE_MARGIN,FormSizes.BUTTON_MARGIN_TOP,FormSizes.SIDE_MARGIN,FormSizes.BUTTON_MARGIN_BOTTOM);
        setLayoutParams(buttonparams);
        // The overrides below recolour this object without a null check, so it must be assigned
        // here, after super().
        Garsadex_b_3 = new GradientDrawable();
        Garsadex_b_3.setColor(FormColors.BUTTON_FILL);//设置填充颜色
        Garsadex_b_3.setCornerRadius(FormSizes.BUTTON_CORNER_RADIUS);//设置圆角
        setBackground(Garsadex_b_3);
        setTextColor(Color.WHITE);
        setTextSize(16);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void Garsadex_a(boolean isenable){
        // Enabling restores exactly the constructor's fill and white text.
        setEnabled(isenable);
        if(isenable){
            Garsadex_b_3.setColor(FormColors.BUTTON_FILL);
            setTextColor(Color.WHITE);
        }else {
            Garsadex_b_3.setColor(FormColors.BUTTON_FILL_DISABLED);
            setTextColor(FormColors.BUTTON_TEXT_DISABLED);
        }
    }
    @Override
    void Garsadex_a() {
        Garsadex_b_3.setColor(FormColors.BUTTON_PRESSED);
        setTextColor(Color.WHITE);
    }
}
