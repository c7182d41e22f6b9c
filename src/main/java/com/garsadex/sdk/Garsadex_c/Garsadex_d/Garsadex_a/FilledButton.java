package com.garsadex.sdk.Garsadex_c.Garsadex_d.Garsadex_a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.garsadex.sdk.Garsadex_c.Garsadex_c.FormColors;
import com.garsadex.sdk.Garsadex_c.Garsadex_c.FormSizes;

/**
 * Filled button. Its state changes recolour backgroundDrawable in place, and that drawable
 * stays set as the background.
 */
public class FilledButton extends FormButton {

    public FilledButton(Context context) {
        super(context);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FormSizes.BUTTON_HEIGHT);
        buttonParams.setMargins(FormSizes.SIDE_MARGIN,FormSizes.BUTTON_MARGIN_TOP,FormSizes.SIDE_MARGIN,FormSizes.BUTTON_MARGIN_BOTTOM);
        setLayoutParams(buttonParams);
        // The overrides below recolour this object without a null check, so it must be assigned
        // here, after super().
        backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(FormColors.BUTTON_FILL);//设置填充颜色
        backgroundDrawable.setCornerRadius(FormSizes.BUTTON_CORNER_RADIUS);//设置圆角
        setBackground(backgroundDrawable);
        setTextColor(Color.WHITE);
        setTextSize(16);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setButtonEnabled(boolean enabled){
        // Enabling restores exactly the constructor's fill and white text.
        setEnabled(enabled);
        if(enabled){
            backgroundDrawable.setColor(FormColors.BUTTON_FILL);
            setTextColor(Color.WHITE);
        }else {
            backgroundDrawable.setColor(FormColors.BUTTON_FILL_DISABLED);
            setTextColor(FormColors.BUTTON_TEXT_DISABLED);
        }
    }
    @Override
    void showPressed() {
        backgroundDrawable.setColor(FormColors.BUTTON_PRESSED);
        setTextColor(Color.WHITE);
    }
}
