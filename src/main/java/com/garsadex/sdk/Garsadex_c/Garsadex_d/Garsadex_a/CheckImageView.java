/*
 * A checkbox icon that starts on the unchecked asset image and switches images through
 * showChecked. It stores no checked flag, so callers must track the state and call showChecked on
 * every change.
 */
package com.garsadex.sdk.Garsadex_c.Garsadex_d.Garsadex_a;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garsadex.sdk.Garsadex_c.Garsadex_c.FormSizes;
import com.garsadex.sdk.sso.activity.utils.UIHelper;

public class CheckImageView extends ImageView {
    private final String checkedImage = "checked.png";
    private final String uncheckedImage = "uncheck.png";

    public CheckImageView(Context context) {
        super(context);

        setLayoutParams(new LinearLayout.LayoutParams(FormSizes.CHECKBOX_SIZE,FormSizes.CHECKBOX_SIZE));
        setImageBitmap(UIHelper.loadBitmapFromAssets(context, uncheckedImage));
        setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * Loads a new bitmap from assets on every call instead of reusing the one already shown.
     */
    public void showChecked(boolean checked){
        if(checked){
            setImageBitmap(UIHelper.loadBitmapFromAssets(getContext(),checkedImage));
        }else {
            setImageBitmap(UIHelper.loadBitmapFromAssets(getContext(),uncheckedImage));
        }
    }
}
