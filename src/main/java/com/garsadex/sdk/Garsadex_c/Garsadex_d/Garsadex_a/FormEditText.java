/*
 * A styled single-line text field for forms, with a white rounded background and a stroke whose
 * colour follows focus. The constructor sets the hint, text style, input type, background and
 * margins, and registers the view as its own focus listener. Touch handling asks the parent not to
 * intercept gestures while the text content can scroll vertically.
 */
package com.garsadex.sdk.Garsadex_c.Garsadex_d.Garsadex_a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.text.Layout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garsadex.sdk.Garsadex_c.Garsadex_c.FormColors;
import com.garsadex.sdk.Garsadex_c.Garsadex_c.FormSizes;

public class FormEditText extends EditText implements View.OnFocusChangeListener {

    public FormEditText(Context context, String hint,int topMargin,boolean isPassword) {
        super(context);
        setHint(hint);
        setHintTextColor(FormColors.HINT_TEXT);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        setTextColor(Color.BLACK);
        setPadding(FormSizes.EDIT_PADDING_LEFT,0,0,0);

        // The password variation masks the typed characters; without it the field takes plain
        // text.
        if (isPassword) {setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);}
        else {setInputType(InputType.TYPE_CLASS_TEXT);}


        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(Color.WHITE);
        backgroundDrawable.setCornerRadius(FormSizes.EDIT_CORNER_RADIUS);
        backgroundDrawable.setStroke(FormSizes.STROKE_WIDTH, FormColors.EDIT_STROKE);

        setBackground(backgroundDrawable);

        // The field fills the parent's width at a fixed height, with side margins on both sides
        // and the caller's topMargin above.
        LinearLayout.LayoutParams editParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,FormSizes.EDIT_HEIGHT);
        editParams.setMargins(FormSizes.SIDE_MARGIN,topMargin,FormSizes.SIDE_MARGIN,0);
        editParams.gravity= Gravity.CENTER;
        setLayoutParams(editParams);

        // The view listens to its own focus changes, so onFocusChange's argument is always this
        // field.
        setOnFocusChangeListener(this);
    }


    public android.text.Editable getInputText() {
        return getText();
    }

    private boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        Layout layout = editText.getLayout();
        int scrollRange = layout.getHeight();
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        // The difference is how far the laid-out text extends beyond the visible area between the
        // compound paddings; it is negative when the text fits.
        int scrollDifference = scrollRange - scrollExtent;

        if (scrollDifference == 0) {
            return false;
        }
        // For example, a 300-pixel text layout in a 200-pixel visible area gives a difference of
        // 100, so scrollY 0 returns true because 0 < 99. A difference of -50 with scrollY 0
        // returns false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A new drawable is built on every focus change, so the corner radius and fill must repeat
        // the constructor's values to keep the look unchanged.
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(Color.WHITE);
        backgroundDrawable.setCornerRadius(FormSizes.EDIT_CORNER_RADIUS);
        if (hasFocus){backgroundDrawable.setStroke(FormSizes.STROKE_WIDTH, FormColors.EDIT_STROKE_FOCUSED);}
        else {backgroundDrawable.setStroke(FormSizes.STROKE_WIDTH, FormColors.EDIT_STROKE);}

        v.setBackground(backgroundDrawable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keep the parent from stealing touches while the text itself can scroll
        if (canVerticalScroll(this)){
            // This stops the parent from taking over the gesture, so a scrolling container does
            // not grab drags meant for the text.
            getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Releasing the hold when the finger lifts lets the parent intercept touches again
                // from the next gesture.
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.onTouchEvent(event);
    }
}
