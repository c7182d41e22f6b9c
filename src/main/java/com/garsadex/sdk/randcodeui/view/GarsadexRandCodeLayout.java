package com.garsadex.sdk.randcodeui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.garsadex.sdk.randcodeui.utils.DensityUtil;

import java.util.List;

/**
 * A row of random-code circles, one per item; tapping one reports its item.
 */
public class GarsadexRandCodeLayout extends LinearLayout {

    public static class Item {
        private final int number;

        public Item(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Item item);
    }

    private OnItemClickListener listener;

    public GarsadexRandCodeLayout(Context context, List<Item> items, boolean isCircle) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (final Item item : items) {
            GarsadexRandCodeCircleView view = new GarsadexRandCodeCircleView(context, item, isCircle);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(DensityUtil.dp2px(8), 0, DensityUtil.dp2px(8), 0);
            addView(view, lp);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
