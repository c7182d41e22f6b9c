package com.garsadex.sdk.Garsadex_c.Garsadex_d.Garsadex_a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.garsadex.sdk.Garsadex_c.Garsadex_c.FormColors;
import com.garsadex.sdk.Garsadex_c.Garsadex_c.FormSizes;

/**
 * Outlined button: a white fill with a stroke. Like the filled variant, it recolours backgroundDrawable
 * in place.
 */
public class OutlinedButton extends FormButton {

         /**
          * One width is shared by every setStroke call, because each call sets width and colour
          * together.
          */
         private final int strokeWidth= FormSizes.STROKE_WIDTH;

         public OutlinedButton(Context context) {
            super(context);

            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FormSizes.BUTTON_HEIGHT);
            // The top margin is 0, where the filled button uses BUTTON_MARGIN_TOP, so this button can sit
            // directly below another.
            buttonParams.setMargins(FormSizes.SIDE_MARGIN,0,FormSizes.SIDE_MARGIN,FormSizes.BUTTON_MARGIN_BOTTOM);
            setLayoutParams(buttonParams);

             backgroundDrawable = new GradientDrawable();
             backgroundDrawable.setColor(Color.WHITE);//设置填充颜色
             backgroundDrawable.setStroke(strokeWidth, FormColors.OUTLINED_BUTTON_STROKE);
             backgroundDrawable.setCornerRadius(FormSizes.BUTTON_CORNER_RADIUS);//设置圆角
             setBackground(backgroundDrawable);
             setTextColor(FormColors.OUTLINED_BUTTON_TEXT);
             setTextSize(16);
             setGravity(Gravity.CENTER);
        }

             @Override
             public void setButtonEnabled(boolean enabled){
                 setEnabled(enabled);
                 // The stroke is reapplied with the same colour in both branches, so enabled and
                 // disabled differ only in fill and text colour.
                 if(enabled){
                     backgroundDrawable.setColor(Color.WHITE);
                     backgroundDrawable.setStroke(strokeWidth, FormColors.OUTLINED_BUTTON_STROKE);
                     setTextColor(FormColors.OUTLINED_BUTTON_TEXT);
                 }else {
                     backgroundDrawable.setColor(FormColors.BUTTON_FILL_DISABLED);
                     backgroundDrawable.setStroke(strokeWidth, FormColors.OUTLINED_BUTTON_STROKE);
                     setTextColor(FormColors.BUTTON_TEXT_DISABLED);
                 }
             }

             @Override
             void showPressed() {
                 backgroundDrawable.setColor(Color.WHITE);
                 backgroundDrawable.setStroke(strokeWidth, FormColors.BUTTON_PRESSED);
                 setTextColor(FormColors.BUTTON_PRESSED);
             }

}
