package com.garsadex.sdk.Garsadex_c.Garsadex_d.Garsadex_a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.garsadex.sdk.Garsadex_c.Garsadex_c.Garsadex_c_2;

/**
 * Outlined button: a white fill with a stroke. Like the filled variant, it recolours Garsadex_b_3
 * in place.
 */
public class Garsadex_h extends Garsadex_b {

         /**
          * One width is shared by every setStroke call, because each call sets width and colour
          * together.
          */
         private final int strokeWidth= Garsadex_c_2.Garsadex_e;

         public Garsadex_h(Context context) {
            super(context);

            LinearLayout.LayoutParams buttonparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Garsadex_c_2.Garsadex_l);
            // The top margin is 0, where the filled button uses Garsadex_j, so this button can sit
            // directly below another.
            buttonparams.setMargins(Garsadex_c_2.Garsadex_k,0,Garsadex_c_2.Garsadex_k,Garsadex_c_2.Garsadex_i);
            setLayoutParams(buttonparams);

             Garsadex_b_3 = new GradientDrawable();
             Garsadex_b_3.setColor(Color.WHITE);//设置填充颜色
             Garsadex_b_3.setStroke(strokeWidth, com.garsadex.sdk.Garsadex_c.Garsadex_c.Garsadex_b.Garsadex_i0);
             Garsadex_b_3.setCornerRadius(Garsadex_c_2.Garsadex_d_3);//设置圆角
             setBackground(Garsadex_b_3);
             setTextColor(com.garsadex.sdk.Garsadex_c.Garsadex_c.Garsadex_b.Garsadex_h9);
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
                     Garsadex_b_3.setStroke(strokeWidth, com.garsadex.sdk.Garsadex_c.Garsadex_c.Garsadex_b.Garsadex_i0);
                     setTextColor(com.garsadex.sdk.Garsadex_c.Garsadex_c.Garsadex_b.Garsadex_h9);
                 }else {
                     Garsadex_b_3.setColor(com.garsadex.sdk.Garsadex_c.Garsadex_c.Garsadex_b.Garsadex_d6);
                     Garsadex_b_3.setStroke(strokeWidth, com.garsadex.sdk.Garsadex_c.Garsadex_c.Garsadex_b.Garsadex_i0);
                     setTextColor(com.garsadex.sdk.Garsadex_c.Garsadex_c.Garsadex_b.Garsadex_f7);
                 }
             }

             @Override
             void Garsadex_a() {
                 Garsadex_b_3.setColor(Color.WHITE);
                 Garsadex_b_3.setStroke(strokeWidth, com.garsadex.sdk.Garsadex_c.Garsadex_c.Garsadex_b.Garsadex_e5);
                 setTextColor(com.garsadex.sdk.Garsadex_c.Garsadex_c.Garsadex_b.Garsadex_e5);
             }

}
