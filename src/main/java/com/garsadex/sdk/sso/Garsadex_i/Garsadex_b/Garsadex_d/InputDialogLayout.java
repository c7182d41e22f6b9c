package com.garsadex.sdk.sso.Garsadex_i.Garsadex_b.Garsadex_d;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsadex.sdk.Garsadex_c.Garsadex_d.Garsadex_a.FormEditText;
import com.garsadex.sdk.common.ui.Garsadex_a.CustomDialogLayout;
import com.garsadex.sdk.randcodeui.utils.DensityUtil;

/**
 * InputDialog's content: CustomDialogLayout under InputDialog's names, without the title and with
 * an input field (inputField) below the message.
 */
public class InputDialogLayout extends CustomDialogLayout {
    /** message */
    public TextView messageView;
    /** input field */
    public FormEditText inputField;
    /** negative button */
    public TextView negativeButtonView;
    /** positive button */
    public TextView positiveButtonView;
    /** line between the buttons */
    public View buttonDividerView;

    public InputDialogLayout(Context context) {
        super(context);
        title.setVisibility(View.GONE);
        messageView = message;
        negativeButtonView = negativeButton;
        positiveButtonView = positiveButton;
        buttonDividerView = buttonDivider;

        inputField = new FormEditText(context, "", 0, false);
        ((LinearLayout.LayoutParams) inputField.getLayoutParams()).bottomMargin = DensityUtil.dp2px(24);
        addView(inputField, indexOfChild(message) + 1);
    }
}
