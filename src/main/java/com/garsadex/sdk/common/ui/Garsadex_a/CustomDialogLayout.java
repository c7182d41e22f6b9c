package com.garsadex.sdk.common.ui.Garsadex_a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsadex.sdk.randcodeui.utils.DensityUtil;

/**
 * Content of the SDK's message dialogs, top to bottom: title, message, a line (topDivider), and a
 * 48dp row with the negative button, a line (buttonDivider) and the positive button. The builders
 * fill and hide the parts.
 */
public class CustomDialogLayout extends LinearLayout {
    public TextView title;
    public TextView message;
    public TextView positiveButton;
    public TextView negativeButton;
    public View buttonDivider;
    public View topDivider;

    public CustomDialogLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int side = DensityUtil.dp2px(24);

        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(0xFF1E232B);
        title.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(side, side, side, 0);
        addView(title, lp);

        message = new TextView(context);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        message.setTextColor(0xFF4B505A);
        message.setGravity(Gravity.CENTER);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(side, DensityUtil.dp2px(12), side, side);
        addView(message, lp);

        topDivider = new View(context);
        topDivider.setBackgroundColor(0xFFE5E8ED);
        addView(topDivider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        negativeButton = button(context, 0xFF4B505A);
        buttons.addView(negativeButton, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        buttonDivider = new View(context);
        buttonDivider.setBackgroundColor(0xFFE5E8ED);
        buttons.addView(buttonDivider, new LayoutParams(1, LayoutParams.MATCH_PARENT));
        positiveButton = button(context, 0xFF2D6CF6);
        buttons.addView(positiveButton, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(48)));
    }

    private static TextView button(Context context, int color) {
        TextView button = new TextView(context);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setClickable(true);
        return button;
    }
}
