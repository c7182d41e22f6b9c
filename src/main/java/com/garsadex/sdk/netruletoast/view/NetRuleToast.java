/*
 * Shows a short-lived bottom popup telling the user that a network address and port were blocked.
 * The constructor picks a variant from the SDK flags and builds either an inflated layout or a
 * layout made in code, then wraps it in a NetRuleToastWindow popup and prepares the fade animators. show()
 * fades the popup in and starts a timer that fades it out after dismissDelay. When the fade-out
 * ends, the popup is dismissed, which cancels the timer and notifies the DismissListener. A
 * listener on the Activity's decor view switches the content width between a fixed value and full
 * width as the screen width changes, until the popup is dismissed.
 */
package com.garsadex.sdk.netruletoast.view;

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
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsadex.sdk.R;
import com.garsadex.sdk.SFSecuritySDK;
import com.garsadex.sdk.SFSecuritySDKFactory;
import com.garsadex.sdk.netruletoast.SFSdkAppShareLogs;
import com.garsadex.sdk.netruletoast.bean.NetForbidInfo;
import com.garsadex.sdk.randcodeui.utils.DensityUtil;
import com.garsadex.sdk.sandbox.SandboxManager;
import com.garsadex.sdk.utils.SFLogN;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import com.garsadex.sdk.sso.Garsadex_o.IoUtils;

/**
 * One instance drives one popup; the constructor must get an Activity, because addLayoutListener
 * casts the context to Activity before anything else runs.
 */
public class NetRuleToast {
    private View contentView;
    private NetRuleToastWindow popupWindow;
    private LinearLayout contentLayout;
    private LinearLayout shareLogLayout;
    private NetForbidInfo forbidInfo;
    /**
     * Milliseconds from show() until the automatic fade-out starts, passed straight to
     * Timer.schedule.
     */
    private int dismissDelay = 4000;
    /**
     * Created lazily by show() and reused on later calls; it is cancelled and dropped whenever the
     * popup is dismissed, so the next show() creates a new one.
     */
    private Timer dismissTimer = null;
    private View.OnLayoutChangeListener layoutListener = null;
    /**
     * Fade from opaque to transparent; its end is the only place in this class that dismisses the
     * popup.
     */
    private ObjectAnimator hideAnimator = null;
    private ObjectAnimator showAnimator = null;

    private DismissListener dismissListener = null;

    public interface DismissListener {
        public void onDismiss();
    }

    /**
     * Holds one of "type_unknow", "type_inject" or "type_sdk", as set by detectToastType;
     * buildContent uses it to choose the layout, and show() uses it to decide on the share-log
     * section.
     */
    private String toastType = "type_unknow";

    /**
     * Used only by the layout built in code, as the fill colour of the rounded content background.
     */
    private String backgroundColor = "#1E232B";

    /**
     * The order matters: toastType must be set before buildContent branches on it, and
     * buildContent must run before setupAnimators, which reads popupWindow and contentView and
     * would fail on null.
     */
    public NetRuleToast(Context context, NetForbidInfo forbidInfo) {
        this.forbidInfo = forbidInfo;
        addLayoutListener(context);
        detectToastType();
        buildContent(context);
        setupAnimators();
    }

    /**
     * Both animators target contentView's alpha over 500 ms. Closing always runs through
     * hideAnimator, and its end callback dismisses the popup.
     */
    private void setupAnimators() {

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Cancelling here stops a pending auto-hide task from firing after the popup is
                // already gone, for example after the close button was tapped.
                if (dismissTimer != null) {
                    dismissTimer.cancel();
                    dismissTimer = null;
                }
                ((Activity) contentView.getContext()).getWindow().getDecorView().removeOnLayoutChangeListener(layoutListener);
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        hideAnimator = ObjectAnimator.ofFloat(contentView, "alpha", 1F, 0F);
        showAnimator = ObjectAnimator.ofFloat(contentView, "alpha", 0F, 1F);
        hideAnimator.setDuration(500);
        showAnimator.setDuration(500);

        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                super.onAnimationStart(animation, isReverse);
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                super.onAnimationEnd(animation, isReverse);
                // Guards against dismissing twice, or dismissing a popup that was never shown.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

            }
        });
    }


    /**
     * With no SDK instance the type stays unknown. With an SDK, bit 0x8000 of getFlags() selects
     * the inject type; otherwise the type is the SDK type.
     */
    private void detectToastType() {
        SFSecuritySDK sdk = SFSecuritySDKFactory.getInstance().getSecuritySDK();
        if (null == sdk) {
            toastType = "type_unknow";
        } else if ((sdk.getFlags() & 0x8000) != 0) {
            SFLogN.info("PopupToast", "it's jnject");
            toastType = "type_inject";

        } else {
            toastType = "type_sdk";
        }
    }

    /**
     * Runs on every layout pass of the decor view until the popup is dismissed. Each branch
     * changes the width only when it differs from the target, so the relayout caused by
     * setLayoutParams finds nothing left to change and ends.
     */
    private void addLayoutListener(Context context) {
        ((Activity) context).getWindow().getDecorView().addOnLayoutChangeListener(layoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                final int width = v.getWidth();

                // This listener is registered before buildContent creates contentLayout, so an
                // early layout pass may see it as null.
                if (contentLayout != null) {
                    android.view.ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
                    // Example: if dp2px(532.0F) returns 1000 and the decor view is 900 px
                    // wide, the fixed-width content shrinks to MATCH_PARENT. On a 1200 px view,
                    // the else branch restores the width to 1000.
                    if (width <= DensityUtil.dp2px(532.0F)) {

                        // This only converts a fixed width; content that is already MATCH_PARENT
                        // is left alone.
                        if (contentLayout.getLayoutParams().width == DensityUtil.dp2px(532.0F)) {
                            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            contentLayout.setLayoutParams(lp);

                            if (popupWindow != null) {
                                popupWindow.update();
                            }
                        }
                    } else {
// 考虑屏幕方向的变化
                        if (lp.width != DensityUtil.dp2px(532.0F)) {
                            lp.width = DensityUtil.dp2px(532.0F);
                            contentLayout.setLayoutParams(lp);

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
     * Any type other than the SDK type, including the unknown type, gets the layout built in code.
     */
    private void buildContent(Context context) {
        if(toastType == "type_sdk"){
            buildSdkView(context);
        }else{
            buildInjectView(context);
        }

    }

    public void show() {
        // Puts back the width listener that a dismissal removed; the decor view keeps one copy.
        ((Activity) contentView.getContext()).getWindow().getDecorView().addOnLayoutChangeListener(layoutListener);
        // shareLogLayout is only created by buildInjectView, so this check can only hide it in
        // that layout. It is hidden for the unknown type when there is no share-log manager to
        // share through.
        if (TextUtils.equals(toastType, "type_unknow") &&
                null == SFSdkAppShareLogs.getInstance().getSdkShareLogManager() &&
                shareLogLayout != null) {
            shareLogLayout.setVisibility(View.GONE);
        }
        // The popup is placed at the bottom, raised by dp2px(10.0F) from the edge, and then
        // faded in from alpha 0.
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, DensityUtil.dp2px(10.0F));

        showAnimator.start();

        // The same Timer is reused until the popup is dismissed, so each show() before then adds one
        // more one-shot task to it.
        if (dismissTimer == null) {
            dismissTimer = new Timer();
        }

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer's own thread, so the animation start is
                // posted through SandboxManager.getMainHandler() instead of being run there
                // directly.
                SandboxManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        SFLogN.info("PopupToast", "popup dismiss");
                        // If a fade-out is already running, for example after a close tap, the
                        // timer does not restart it.
                        if (hideAnimator != null && !hideAnimator.isRunning()) {
                            hideAnimator.start();

                        }
                    }
                });
            }
        };
        SFLogN.info("PopupToast", "toast show");
        // The task runs once, dismissDelay (4000 ms) after this call.
        dismissTimer.schedule(task, dismissDelay);

    }


    /**
     * Inflates R.layout.toast_layout and fills its message view. The close control starts the same
     * fade-out that the timer uses.
     */
    private void buildSdkView(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        contentView = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);

        LimitNewLineTextView messageView = contentView.findViewById(R.id.toast_message);
        RelativeLayout close = contentView.findViewById(R.id.toast_cancel_layout);
        contentLayout = contentView.findViewById(R.id.content_layout);


        int height = DensityUtil.dp2px(58.0F);

        // 当屏幕宽度大于可展示内容宽度时，直接按展示内容设置
        ViewGroup.LayoutParams contentLayoutLp = contentLayout.getLayoutParams();
        // The content gets the fixed width only when the screen is strictly wider than it; a
        // screen exactly that wide uses MATCH_PARENT, which matches the <= test in the layout
        // listener.
        if (metrics.widthPixels > DensityUtil.dp2px(532.0F)) {
            contentLayoutLp.width = DensityUtil.dp2px(532.0F);
        } else {
            contentLayoutLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        contentLayout.setLayoutParams(contentLayoutLp);
        messageView.setToastType(toastType);
        if (forbidInfo != null) {
            // The message shows address and port joined by a colon. For example, address "host"
            // and port 443 give "host:443". Without forbidInfo, no address text is set.
            messageView.setMessage(forbidInfo.getForbidAddress() + ":" + forbidInfo.getForbidPort());
        }

        // The popup sizes itself to the inflated content, so contentLayout's width decides how
        // wide it is.
        popupWindow = new NetRuleToastWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    if (hideAnimator != null && !hideAnimator.isRunning()) {
                        hideAnimator.start();
                    }
                    SFLogN.info("PopupToast", "cancel popup");
                }
            }
        });
    }


    /**
     * Builds a centred root holding one rounded, translucent bar. Inside the bar are three
     * weighted parts: close icon (1), message (5) and share-log button (2). On an 800 px bar, the
     * weighted space splits roughly 100, 500 and 200 px.
     */
    private void buildInjectView(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        LinearLayout.LayoutParams lpLayout = null;
        LinearLayout rootLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lpContent = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(lpContent);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        rootLayout.setGravity(Gravity.CENTER);


        contentLayout = new LinearLayout(context);

        int height = DensityUtil.dp2px(58.0F);

        // 当屏幕宽度大于可展示内容宽度时，直接按展示内容设置
        if (metrics.widthPixels > DensityUtil.dp2px(532.0F)) {
            // The bar height is dp2px(58.0F) in both branches; only the width depends on the
            // screen.
            lpLayout = new LinearLayout.LayoutParams(DensityUtil.dp2px(532.0F), height);
        } else {
            lpLayout = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        lpLayout.rightMargin = DensityUtil.dp2px(10.0F);
        lpLayout.leftMargin = DensityUtil.dp2px(10.0F);
        contentLayout.setLayoutParams(lpLayout);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setGravity(Gravity.CENTER);

        GradientDrawable contentDrawable = new GradientDrawable();
        contentDrawable.setCornerRadius(DensityUtil.dp2px(4.0F));
        contentDrawable.setColor(Color.parseColor(backgroundColor));
        // Alpha 229 of 255 leaves the background about 90% opaque, and it is applied on top of the
        // parsed colour.
        contentDrawable.setAlpha(229);
        contentLayout.setBackground(contentDrawable);

        // 关闭按钮布局
        LinearLayout cancelLayout = new LinearLayout(context);
        // Width 0 with weight 1 lets the parent's weight sum decide this part's width.
        lpLayout = new LinearLayout.LayoutParams(0, android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1);

        cancelLayout.setLayoutParams(lpLayout);
        cancelLayout.setOrientation(LinearLayout.HORIZONTAL);
        cancelLayout.setGravity(Gravity.LEFT);

        //关闭按钮图标
        ImageView close = new ImageView(context);
        lpLayout = new LinearLayout.LayoutParams(DensityUtil.dp2px(18.0F), DensityUtil.dp2px(18.0F));
        lpLayout.setMargins(DensityUtil.dp2px(8.0F), DensityUtil.dp2px(8.0F), 0, 0);
        close.setLayoutParams(lpLayout);
        // loadAssetBitmap returns null when the asset cannot be read, and the icon is then left
        // empty rather than failing the build.
        Bitmap closeBitmap = loadAssetBitmap(context, "toast_cancel3x.png");

        close.setImageBitmap(closeBitmap);

        // 文本信息标签
        RelativeLayout messageLayout = new RelativeLayout(context);
        lpLayout = new LinearLayout.LayoutParams(0, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 5);
        messageLayout.setLayoutParams(lpLayout);

        LimitNewLineTextView messageView = new LimitNewLineTextView(context);
        RelativeLayout.LayoutParams lpText = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        lpText.addRule(RelativeLayout.CENTER_IN_PARENT);
        messageView.setLayoutParams(lpText);
        // This layout always passes "type_inject", even when toastType is "type_unknow".
        messageView.setToastType("type_inject");

        if (forbidInfo != null) {
            messageView.setMessage(forbidInfo.getForbidAddress() + ":" + forbidInfo.getForbidPort());
        }

        // 分享日志布局
        shareLogLayout = new LinearLayout(context);
        lpLayout = new LinearLayout.LayoutParams(0, android.view.ViewGroup.LayoutParams.MATCH_PARENT, 2);
        shareLogLayout.setLayoutParams(lpLayout);
        shareLogLayout.setOrientation(LinearLayout.HORIZONTAL);
        shareLogLayout.setGravity(Gravity.CENTER);

        // 分享日志文字
        TextView shareLog = new TextView(context);
        // WRAP_CONTENT: the label is only as wide as its text.
        lpLayout = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        lpLayout.leftMargin = DensityUtil.dp2px(10.0F);
        shareLog.setLayoutParams(lpLayout);
        shareLog.setTextColor(Color.WHITE);
        shareLog.setGravity(Gravity.CENTER);
        // The size is given in raw pixels, so it is whatever sp2px(14.0F) returns, with no
        // further scaling by TextView.
        shareLog.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.sp2px(14.0F));
        shareLog.setText("分享日志");

        // 分享日志图标
        ImageView imgShare = new ImageView(context);
        lpLayout = new LinearLayout.LayoutParams(DensityUtil.dp2px(16.0F), DensityUtil.dp2px(16.0F));
        imgShare.setLayoutParams(lpLayout);
        Bitmap shareBitmap = loadAssetBitmap(context, "toast_share_log3x.png");
        imgShare.setImageBitmap(shareBitmap);

        shareLogLayout.addView(shareLog);
        shareLogLayout.addView(imgShare);

        messageLayout.addView(messageView);
        cancelLayout.addView(close);

        contentLayout.addView(cancelLayout);
        contentLayout.addView(messageLayout);
        contentLayout.addView(shareLogLayout);

        rootLayout.addView(contentLayout);

        // contentView is the root, not contentLayout; the animators fade the whole root, and the
        // popup wraps it.
        contentView = rootLayout;

        popupWindow = new NetRuleToastWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The share click handler needs the context as an Activity for shareFile; the
        // constructor's cast has already required that.
        final Context finalContext = context;
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    if (hideAnimator != null && !hideAnimator.isRunning()) {
                        hideAnimator.start();
                    }
                    SFLogN.info("PopupToast", "cancel popup");
                }
            }
        });

        // Tapping share starts the fade-out and, in the same tap, asks the share-log helper to
        // share from the Activity; the popup goes away while sharing starts.
        shareLogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hideAnimator != null && !hideAnimator.isRunning()) {
                    hideAnimator.start();
                }
                SFLogN.info("PopupToast", "sharelog popup");
                SFSdkAppShareLogs.getInstance().shareFile((Activity) finalContext);

            }
        });

    }

    /**
     * 根据assets目录下的图片名称，返回的一个Bitmap图片
     *
     * @param name 图片的名称
     * @return 返回的图片
     */
    public Bitmap loadAssetBitmap(Context context, String name) {
        AssetManager am = context.getAssets();
        Bitmap image = null;
        InputStream is = null;
        try {
            is = am.open(name);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException ex) {
            SFLogN.warn2("PopupToast", "getImageFromAssetsFile is fail", "open error:" + name, ex);
        } finally {
            IoUtils.closeQuietly(is);
        }

        return image;
    }

    /**
     * The field is read only when the popup is dismissed, so a listener set after show() but
     * before dismissal is still called.
     */
    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

}
