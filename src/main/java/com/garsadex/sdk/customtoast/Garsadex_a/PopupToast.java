/*
 * Builds a toast-like bar entirely in code, a rounded translucent strip with a centered text view
 * and a close icon, and shows it in a ToastPopupWindow at the bottom of an Activity. The
 * constructor must run initViews before setupListeners, because the listeners and animators bind
 * to the popupWindow and contentView that initViews creates. show() fades the bar in over 500 ms
 * and, when autoDismiss is set, schedules a Timer task that posts a 500 ms fade-out to the main
 * thread; the close icon starts the same fade. When the fade ends the window is dismissed, and its
 * dismiss listener cancels the timer, detaches the width listener and may notify the
 * DismissListener.
 */
package com.garsadex.sdk.customtoast.Garsadex_a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.garsadex.sdk.randcodeui.utils.DensityUtil;
import com.garsadex.sdk.sandbox.SandboxManager;
import com.garsadex.sdk.utils.SFLogN;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import com.garsadex.sdk.sso.Garsadex_o.IoUtils;

public class PopupToast {
    private String text;
    private String extra;
    private int duration;
    private boolean autoDismiss;

    private ToastPopupWindow popupWindow;

    private LinearLayout toastLayout;
    private LinearLayout spacerLayout;

    private View contentView;

    private Timer timer = null;

    private View.OnLayoutChangeListener layoutListener = null;

    private ObjectAnimator hideAnimator = null;
    private ObjectAnimator showAnimator = null;

    private DismissListener dismissListener = null;

    private String backgroundColor = "#1E232B";
    private boolean hiding = false;

    /**
     * The context is cast to Activity here, in show() and on dismissal, so any other Context fails
     * with ClassCastException. The width listener is attached before the views exist, but it
     * checks toastLayout for null, so an early layout pass changes nothing.
     */
    public PopupToast(Context context, String text, String extra, int duration, boolean autoDismiss) {
        this.text = text;
        this.extra = extra;
        this.duration = duration;
        this.autoDismiss = autoDismiss;


        addLayoutListener(context);

        initViews(context);

        setupListeners();
    }

    private void setupListeners() {
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Stops a pending auto-hide task from firing after the window is gone; a cancelled
                // Timer takes no more tasks, so the next show() creates a new one.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                ((Activity) contentView.getContext()).getWindow().getDecorView().removeOnLayoutChangeListener(layoutListener);
                // The callback is reached only once a fade-out has begun at some point, because
                // hiding is set only by the timer task and the close icon and nothing clears it; a
                // first plain dismiss() with no fade does not notify.
                if (dismissListener != null && hiding) {
                    dismissListener.onDismiss();
                }
            }
        });

        // Both animators act on the root view's alpha, so the bar's background, text and icon fade
        // together.
        hideAnimator = ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0f);
        showAnimator = ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f);
        hideAnimator.setDuration(500);
        showAnimator.setDuration(500);
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                super.onAnimationEnd(animation, isReverse);
                // The window may already be gone, for example if dismiss() ran during the 500 ms
                // fade, so it is dismissed only while it is still showing.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                super.onAnimationStart(animation, isReverse);
            }
        });
    }

    public void show() {
        // Puts back the width listener that a dismissal removed; the decor view keeps one copy.
        ((Activity) contentView.getContext()).getWindow().getDecorView().addOnLayoutChangeListener(layoutListener);
        // Anchors the popup to the bottom edge, raised by dp2px(10), with no horizontal offset.
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, DensityUtil.dp2px(10));
        // A finished fade-out leaves the root view at alpha 0, so running the 0-to-1 animator here
        // is what makes a reused toast visible again.
        showAnimator.start();

        // A timer kept from an earlier show() that has not yet been dismissed is reused; the
        // dismiss listener nulls it so that a later show() gets a fresh one.
        if (timer == null) {
            timer = new Timer();
        }

        TimerTask hideTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's background thread, but the animator and views
                // belong to the main thread, so the fade is posted to the main handler.
                SandboxManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        SFLogN.info("PopupToast", "popup dismiss");
                        // Skipping a running animator keeps a close tap and the timer task from
                        // restarting the fade partway through.
                        if (hideAnimator != null && !hideAnimator.isRunning()) {
                            hiding = true;
                            hideAnimator.start();
                        }
                    }
                });
            }
        };

        SFLogN.info("PopupToast", "toast show");

        // 不自动消失的Toast不进行定时
        if (autoDismiss) {
            // duration is a delay in milliseconds: with 3000 the fade starts about 3 s after
            // show() and the window is dismissed about 500 ms later. Without autoDismiss the toast
            // stays until the close icon is tapped or dismiss() is called.
            timer.schedule(hideTask, duration);
        }
    }

    /**
     * On every decor view layout change until the toast is dismissed, switches the toast width
     * between the fixed DensityUtil.dp2px(532) and MATCH_PARENT. This uses the same threshold
     * as initViews.
     */
    private void addLayoutListener(Context context) {
        ((Activity)context).getWindow().getDecorView().addOnLayoutChangeListener(layoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int w = v.getWidth();
                if (toastLayout != null) {
                    ViewGroup.LayoutParams lp = toastLayout.getLayoutParams();
                    // Example: when the decor view is no wider than dp2px(532), a bar at that
                    // fixed width switches to MATCH_PARENT; when the decor view grows past it, the
                    // bar goes back to dp2px(532).
                    if (w <= DensityUtil.dp2px(532)) {
                        // The width is changed only when it differs from the target, so the layout
                        // pass that setLayoutParams triggers finds nothing more to change.
                        if (lp.width == DensityUtil.dp2px(532)) {
                            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                            toastLayout.setLayoutParams(lp);
                            if (popupWindow != null) {
                                // update() is called so the popup that is already showing applies
                                // the new width.
                                popupWindow.update();
                            }
                        }
                    } else {
                        if (lp.width != DensityUtil.dp2px(532)) {
                            lp.width = DensityUtil.dp2px(532);
                            toastLayout.setLayoutParams(lp);
                            if (popupWindow != null) {
                                popupWindow.update();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Dismisses at once with no fade; the dismiss listener still runs, and any exception from the
     * window is logged instead of thrown.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
                SFLogN.warn("PopupToast", "dismiss popupWindow failed", e);
            }
        }
    }

    /**
     * Returns null when the asset cannot be opened or the stream cannot be decoded; the finally
     * block also closes the stream on the exception path.
     */
    public Bitmap loadAssetBitmap(Context context, String filename) {
        AssetManager assets = context.getAssets();
        InputStream input = null;
        Bitmap bitmap = null;
        try {
            input = assets.open(filename);
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
        } catch (IOException ioe) {
            SFLogN.warn2("PopupToast", "getImageFromAssetsFile is fail", "open error:" + filename, ioe);
        } finally {
            IoUtils.closeQuietly(input);
        }
        return bitmap;
    }

    private void initViews(Context context){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        LinearLayout rootLayout = new LinearLayout(context);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootParams);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        rootLayout.setGravity(Gravity.CENTER);

        toastLayout = new LinearLayout(context);
        LinearLayout.LayoutParams toastParams;
        // Picks the starting width by the same threshold the layout listener applies later: on a
        // display wider than dp2px(532) the bar is fixed at that width, otherwise it fills the
        // root minus the dp2px(16) side margins.
        if (displayMetrics.widthPixels > DensityUtil.dp2px(532)) {
            int width = DensityUtil.dp2px(532);
            int height = DensityUtil.dp2px(53);
            toastParams = new LinearLayout.LayoutParams(width, height);
        }
        else {
            int height = DensityUtil.dp2px(53);
            toastParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        toastParams.rightMargin = DensityUtil.dp2px(16);
        toastParams.leftMargin = DensityUtil.dp2px(16);

        toastLayout.setLayoutParams(toastParams);
        toastLayout.setOrientation(LinearLayout.HORIZONTAL);
        toastLayout.setGravity(Gravity.CENTER);
        // 设置背景和透明度
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(DensityUtil.dp2px(4));
        gd.setColor(Color.parseColor(backgroundColor));
        gd.setAlpha(229); // Sets 90% opacity (0.9 * 255 = 229.5, rounded down to 229)
        toastLayout.setBackground(gd);

        LinearLayout closeLayout = new LinearLayout(context);
        // The text and close areas both have zero width and split the bar by weight, 5 to 1, so
        // the text area gets five sixths of the width left after margins.
        LinearLayout.LayoutParams closeLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,1);
        closeLayout.setLayoutParams(closeLayoutParams);
        closeLayout.setOrientation(LinearLayout.HORIZONTAL);
        closeLayout.setGravity(Gravity.CENTER);

        ImageView closeImageView = new ImageView(context);
        LinearLayout.LayoutParams closeImageParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(18), DensityUtil.dp2px(18));
        closeImageParams.setMargins(DensityUtil.dp2px(8), 0, DensityUtil.dp2px(10), 0);
        closeImageView.setLayoutParams(closeImageParams);
        // If the asset is missing the bitmap is null, so the icon shows nothing, but it still
        // takes its dp2px(18) square and stays clickable.
        Bitmap closeBitmap = loadAssetBitmap(context, "toast_cancel3x.png");
        closeImageView.setImageBitmap(closeBitmap);

        RelativeLayout textLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5);
        textLayoutParams.setMargins(DensityUtil.dp2px(10), 0, 0, 0);
        textLayout.setLayoutParams(textLayoutParams);
        ToastTextView textView = new ToastTextView(context);
        // 居中TextView
        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centerParams.addRule(RelativeLayout.CENTER_IN_PARENT); // 将 TextView 居中到父容器
        textView.setLayoutParams(centerParams);
        textView.setText(text);

        spacerLayout = new LinearLayout(context);
        LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2);
        spacerLayout.setLayoutParams(spacerParams);
        spacerLayout.setOrientation(LinearLayout.HORIZONTAL);
        spacerLayout.setGravity(Gravity.CENTER);

        textLayout.addView(textView);
        closeLayout.addView(closeImageView);
        toastLayout.addView(textLayout);
        toastLayout.addView(closeLayout);

        rootLayout.addView(toastLayout);
        contentView = rootLayout;
        // WRAP_CONTENT lets the popup take its size from the root layout and the bar's width rules
        // above.
        popupWindow = new ToastPopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The tap only starts the fade, so the window is dismissed when the fade ends, not on the
        // tap itself.
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hideAnimator != null && !hideAnimator.isRunning()) {
                    hiding = true;
                    hideAnimator.start();
                }
                SFLogN.info("PopupToast", "cancel popup");
            }
        });
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public interface DismissListener {
        void onDismiss();
    }
}
