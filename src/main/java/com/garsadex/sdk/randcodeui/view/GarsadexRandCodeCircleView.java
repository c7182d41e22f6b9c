/*
 * Shows one numbered badge for a random-code layout item, either by inflating an XML layout or by
 * building it in code as a 21dp circle drawn by the nested drawable with the number inside. The
 * constructor picks the path, and both paths set numberView and contentView. setItem relies on
 * numberView to refresh the text later. getNumber reads through the current item, so item is
 * assigned before either init method runs.
 */
package com.garsadex.sdk.randcodeui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garsadex.sdk.R;
import com.garsadex.sdk.sso.activity.utils.UIHelper;
import com.garsadex.sdk.utils.SFLogN;

public class GarsadexRandCodeCircleView extends RelativeLayout {
    private Context context;
    private GarsadexSdkTextView numberView;
    private GarsadexRandCodeLayout.Item item;
    private View contentView;

    /**
     * isCircle false inflates the XML layout and true builds the views in code; item must be
     * non-null because both paths read its number at once.
     */
    public GarsadexRandCodeCircleView(Context context, GarsadexRandCodeLayout.Item item, boolean isCircle) {
        super(context);
        this.context = context;
        this.item = item;
        if (!isCircle) {
            initView();
        } else {
            initCircle();
        }
    }

    private void initCircle() {

        LinearLayout rowLayout = new LinearLayout(context);
        rowLayout.setGravity(Gravity.CENTER_VERTICAL);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rowLayout.setLayoutParams(rowParams);

        // The equal 21dp width and height give the drawable square bounds, so the circle fills the
        // box; at a density of 2 that is 42px.
        LinearLayout circleLayout = new LinearLayout(context);
        circleLayout.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        UIHelper.dp2px(context, 21.0f),
                        UIHelper.dp2px(context, 21.0f)));
        circleLayout.setBackground(new GarsadexRandCodeCircleView.CircleDrawable());
        rowLayout.addView(circleLayout);

        numberView = new GarsadexSdkTextView(context);
        numberView.setLayoutParams(new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Appending "" turns the int into text, so 7 becomes "7".
        numberView.setText(item.getNumber() + "");
        circleLayout.addView(numberView);

        contentView = rowLayout;
        this.addView(rowLayout);


    }

    public int getNumber() {
        return item.getNumber();
    }

    private static class CircleDrawable extends Drawable {

        private final Paint fillPaint;
        private final Paint strokePaint;

        public CircleDrawable() {
            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setColor(Color.BLUE);

            strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(2.0f);
        }


        @Override
        public void draw(Canvas canvas) {
            int width = getBounds().width();
            int height = getBounds().height();
            // Integer division truncates: 42x42 bounds give radius 21, and 43 would also give 21.
            int radius = Math.min(width, height) / 2;

            // 计算圆心坐标
            int centerX = width / 2;
            // Both circles use the radius minus the stroke width because a stroke is centred on
            // its path; with radius 21 and width 2 it is drawn at 19 and spans 18 to 20, inside
            // the bounds.
            int centerY = height / 2;

            // 绘制蓝色实心圆
            canvas.drawCircle(centerX, centerY, radius - strokePaint.getStrokeWidth(), fillPaint);

            // 绘制白色边框
            canvas.drawCircle(centerX, centerY, radius - strokePaint.getStrokeWidth(), strokePaint);
        }

        @Override
        public void setAlpha(int alpha) {
            // Only the fill paint is changed here, so the white stroke keeps its own alpha and
            // colour.
            fillPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            fillPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // The circle leaves the corners of its bounds uncovered.
            return PixelFormat.TRANSLUCENT;
        }
    }
    protected void initView() {
        // With attachToRoot true, inflate returns the root, which is this view, and findViewById
        // then searches the inflated children.
        contentView = LayoutInflater.from(context).inflate(R.layout.randcode_sdk_cricle_view, this, true);
        numberView = contentView.findViewById(R.id.tvNum);
        numberView.setText(getNumber() + "");
        SFLogN.info("GarsadexRandCodeCircleView", getNumber() + "");
    }

    /**
     * Replacing item also changes what getNumber returns.
     */
    public void setItem(GarsadexRandCodeLayout.Item item) {
        this.item = item;
        numberView.setText(this.item.getNumber()+"");
    }
}
