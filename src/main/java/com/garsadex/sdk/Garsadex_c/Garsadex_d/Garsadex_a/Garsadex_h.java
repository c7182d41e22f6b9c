package com.garsadex.sdk.Garsadex_c.Garsadex_d.Garsadex_a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.garsadex.sdk.Garsadex_c.Garsadex_c.FormColors;
import com.garsadex.sdk.Garsadex_c.Garsadex_c.FormSizes;

/**
 * Outlined button: a white fill with a stroke. Like the filled variant, it recolours Garsadex_b_3
 * in place.
 */
public class Garsadex_h extends Garsadex_b {

         /**
          * One width is shared by every setStroke call, because each call sets width and colour
          * together.
          */
         private final int strokeWidth= FormSizes.STROKE_WIDTH;

         public Garsadex_h(Context context) {
            super(context);

            LinearLayout.LayoutParams buttonparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FormSizes.BUTTON_HEIGHT);
            // The top margin is 0, where the filled button uses Garsadex_j, so this button can sit
            // directly below another.
            buttonparams.setMargins(FormSizes.SIDE_MARGIN,0,FormSizes.SIDE_MARGIN,FormSizes.BUTTON_MARGIN_BOTTOM);
            setLayoutParams(buttonparams);

             Garsadex_b_3 = new GradientDrawable();
             Garsadex_b_3.setColor(Color.WHITE);//设置填充颜色
             Garsadex_b_3.setStroke(strokeWidth, FormColors.OUTLINED_BUTTON_STROKE);
             Garsadex_b_3.setCornerRadius(FormSizes.BUTTON_CORNER_RADIUS);//设置圆角
             setBackground(Garsadex_b_3);
             setTextColor(FormColors.OUTLINED_BUTTON_TEXT);
             setTextSize(16);
             setGravity(Gravity.CENTER);
        }

             @Override
             public void Garsadex_a(boolean isenable){
                 setEnabled(isenable);
                 // The stroke is reapplied with the same colour in both branches, so enabled and
                 // disabled differ only in fill and text colour.
                 if(isenable){
                     Garsadex_b_3.setColor(Color.WHITE);
                     Garsadex_b_3.setStroke(strokeWidth, FormColors.OUTLINED_BUTTON_STROKE);
                     setTextColor(FormColors.OUTLINED_BUTTON_TEXT);
                 }else {
                     Garsadex_b_3.setColor(FormColors.BUTTON_FILL_DISABLED);
                     Garsadex_b_3.setStroke(strokeWidth, FormColors.OUTLINED_BUTTON_STROKE);
                     setTextColor(FormColors.BUTTON_TEXT_DISABLED);
                 }
             }

             @Override
             void Garsadex_a() {
                 Garsadex_b_3.setColor(Color.WHITE);
                 Garsadex_b_3.setStroke(strokeWidth, FormColors.BUTTON_PRESSED);
                 setTextColor(FormColors.BUTTON_PRESSED);
             }

}
