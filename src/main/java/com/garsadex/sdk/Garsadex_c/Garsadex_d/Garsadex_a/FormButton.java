package com.garsadex.sdk.Garsadex_c.Garsadex_d.Garsadex_a;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * Base of the form buttons: subclasses set backgroundDrawable as their background and recolour it
 * for the pressed state (showPressed()) and the enabled state (setButtonEnabled(boolean)).
 */
public abstract class FormButton extends Button {
    protected GradientDrawable backgroundDrawable;

    public FormButton(Context context) {
        super(context);
        setAllCaps(false);
    }

    public abstract void setButtonEnabled(boolean enabled);

    abstract void showPressed();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                showPressed();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                setButtonEnabled(true);
            }
        }
        return super.onTouchEvent(event);
    }
}
