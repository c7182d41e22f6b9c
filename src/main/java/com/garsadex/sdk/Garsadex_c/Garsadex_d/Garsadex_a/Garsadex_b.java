package com.garsadex.sdk.Garsadex_c.Garsadex_d.Garsadex_a;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * Base of the form buttons: subclasses set Garsadex_b_3 as their background and recolour it for
 * the pressed state (Garsadex_a()) and the enabled state (Garsadex_a(boolean)).
 */
public abstract class Garsadex_b extends Button {
    protected GradientDrawable Garsadex_b_3;

    public Garsadex_b(Context context) {
        super(context);
        setAllCaps(false);
    }

    public abstract void Garsadex_a(boolean enabled);

    abstract void Garsadex_a();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                Garsadex_a();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                Garsadex_a(true);
            }
        }
        return super.onTouchEvent(event);
    }
}
