/*
 * Builds a rounded, centered modal dialog whose title, message and up to two buttons live in a
 * CustomDialogLayout. Callers set options on a Builder, then call create(). create() constructs
 * the layout and dialog, applies only the options that were set, styles the button backgrounds by
 * which buttons are visible, and sizes the window from the screen. After create(), the Builder's
 * update methods edit the live layout in place. Dismissing fades the content out over 300 ms
 * before the dialog actually closes.
 */
package com.garsadex.sdk.common.ui.Garsadex_a;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.garsadex.sdk.Garsadex_c.Garsadex_c.ThemeColorUtil;
import com.garsadex.sdk.Garsadex_c.Garsadex_e.DisplayUtil;
import com.garsadex.sdk.Garsadex_c.Garsadex_f.GradientDrawableHelper;
import com.garsadex.sdk.Garsadex_c.Garsadex_f.RoundCornerDrawableHelper;

public class CustomDialog extends Dialog {

    /**
     * Eight density-independent pixels, converted once at class load. It is shared by the dialog
     * background and the button backgrounds so their corners match.
     */
    private final static int CORNER_RADIUS = DisplayUtil.dp2px(8);

    /**
     * The view that dismiss() fades out; create() passes the CustomDialogLayout here.
     */
    private View contentView;

    private Context context;

    public CustomDialog(Context context, View rootView) {
        super(context);
        this.contentView = rootView;
        setContext(context);
    }

    /**
     * Closing is animated: the fade starts on the content view, and the real Dialog.dismiss runs
     * only when the animation ends. Each call starts a new fade, so the dialog stays on screen for
     * about 300 ms after the request.
     */
    @Override
    public void dismiss() {
        AnimationSet outAnimation = new FadeOutAnimationSet();
        contentView.startAnimation(outAnimation);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {}

            // CustomDialog.super reaches Dialog.dismiss from inside the anonymous listener.
            // Calling dismiss() here would start another fade instead of closing.
            @Override public void onAnimationEnd(Animation animation) { CustomDialog.super.dismiss();}

            @Override public void onAnimationRepeat(Animation animation) {}
        });
    }

    private void setContext(Context context){
         this.context = context;
     }

    /**
     * A single fade from fully opaque to transparent over 300 ms. The false argument means child
     * animations keep their own interpolators rather than sharing one.
     */
    private static class FadeOutAnimationSet extends AnimationSet {
        public FadeOutAnimationSet() {
            super(false);
            addFadeOut();
        }

        private void addFadeOut() {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0);
            alphaAnimation.setDuration(300);
            addAnimation(alphaAnimation);
        }
    }

    /**
     * Holds options in fields until create() reads them. A value of -1 and a null cancelable mean
     * unset, so the matching property is left at the layout's own default.
     */
    public static class Builder {

        private String title;
        private String positiveText, negativeText;
        private OnClickListener positiveListener, negativeListener;
        private CustomDialogLayout contentLayout;
        private Context context;
        /**
         * -1 marks no color chosen; create() then keeps the button's existing text color.
         */
        private int positiveTextColor = -1, negativeTextColor = -1;
        private boolean scrollable = false;
        /**
         * Read only when scrollable is true, as the title's line limit.
         */
        private int maxLines;
        private boolean showTopDivider = false;
        private CustomDialog alertDialog;

        /**
         * The message starts hidden; create() shows it only if setMessage passed true.
         */
        private boolean messageVisible = false;
        private String messageText = "";
        /**
         * -1 means unset. create() applies size (in sp) and gravity only when they are greater
         * than zero, so Gravity.NO_GRAVITY (0) is ignored as well.
         */
        private int titleSize = -1;
        private int titleGravity = -1;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 更新提示框标题
         */
        public void updateTitle(String title) {
            // Writes straight into the live layout, so it works only after create(). Before
            // create(), contentLayout is null and this throws.
            contentLayout.title.setText(title);
        }

        /**
         * 设置提示框标题
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Null until create() runs; each create() replaces it with a new dialog.
         */
        public CustomDialog getDialog() {
            return alertDialog;
        }

        /**
         * 更新提示框按钮文字
         */
        public Builder updatePositiveButtonText(String positiveText) {
            // Unlike updateTitle, this does nothing before create() instead of throwing.
            if (this.contentLayout != null && this.contentLayout.positiveButton != null)
                this.contentLayout.positiveButton.setText(positiveText);
            return this;
        }

        /**
         * 设置提示框按钮文字
         */
        public Builder setPositiveButton(String positiveText, OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * 更新提示框内容
         */
        public void updateMessage(String message) {
            // Needs create() to have run first, like updateTitle.
            contentLayout.message.setText(message);
        }

        /**
         * 设置提示框内容可见性
         */
        public void setMessageVisible(boolean visible) {
            contentLayout.message.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        /*
         *   设置提示框是否可取消
         */
        public Builder setCancelable(boolean cancelable) {
            // Boxed so that null (never called) can be told apart from false. create() calls
            // setCancelable only when the value is non-null.
            this.cancelable = Boolean.valueOf(cancelable);
            return this;
        }

        /**
         * 设置提示框内容
         */
        public Builder setMessage(boolean visible, String messageText) {
            this.messageVisible = visible;
            this.messageText = messageText;
            return this;
        }

        private Boolean cancelable;

        /**
         * 创建提示框
         */
        public CustomDialog create() {
            // Every call builds a fresh layout and dialog. Options set after create() need another
            // create() or the update methods.
            contentLayout = new CustomDialogLayout(context);

            alertDialog = new CustomDialog(context, contentLayout);

            // Outside touches are disabled here, and nothing later in create() re-enables them.
            alertDialog.setCanceledOnTouchOutside(false);
            contentLayout.setBackground(new GradientDrawableHelper(Color.WHITE, CORNER_RADIUS));

            // Must come before addContentView, because Android rejects window feature requests
            // once content has been added.
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.addContentView(contentLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // The top divider stays hidden unless showTopDivider is true; it starts false.
            if (!showTopDivider) {
                contentLayout.topDivider.setVisibility(View.GONE);
            }

            if (!messageVisible) {
                contentLayout.message.setVisibility(View.GONE);
            } else {
                contentLayout.message.setText(messageText);
            }

            // A null or empty label hides the button entirely, and no listener is attached.
            if (TextUtils.isEmpty(positiveText)) {
                contentLayout.positiveButton.setVisibility(View.GONE);
            } else {
                contentLayout.positiveButton.setVisibility(View.VISIBLE);
                contentLayout.positiveButton.setText(positiveText);
                if (positiveTextColor != -1) {
                    contentLayout.positiveButton.setTextColor(positiveTextColor);
                }

                // The wrapper only forwards to the listener with BUTTON_POSITIVE and does not
                // dismiss the dialog. The listener must call dismiss() itself if the dialog should
                // close.
                if (positiveListener != null) {
                    contentLayout.positiveButton.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            positiveListener.onClick(alertDialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            }

            if (TextUtils.isEmpty(negativeText)) {
                contentLayout.negativeButton.setVisibility(View.GONE);
            } else {
                contentLayout.negativeButton.setVisibility(View.VISIBLE);
                contentLayout.negativeButton.setText(negativeText);
                if (negativeTextColor != -1) {
                    contentLayout.negativeButton.setTextColor(negativeTextColor);
                }

                if (negativeListener != null) {
                    contentLayout.negativeButton.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            negativeListener.onClick(alertDialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            }

            // Read back from the views rather than the label fields, so this reflects the
            // visibility just set above.
            boolean positiveVisible = contentLayout.positiveButton.getVisibility() == View.VISIBLE;
            boolean negativeVisible = contentLayout.negativeButton.getVisibility() == View.VISIBLE;

            // 第一个if 统一设置 buttonDivider 和 positiveButton 和 negativeButton
            // 的背景;第二个if 设置 positiveButton 和 negativeButton 是否分裂的背景
            if (positiveVisible && negativeVisible) {
                // Both buttons are visible: each gets CORNER_RADIUS in a different one of the
                // helper's last two arguments, and the divider between them stays visible.
                contentLayout.positiveButton.setBackground(new RoundCornerDrawableHelper(
                        ThemeColorUtil.BUTTON_BACKGROUND_COLOR, 0, 0, CORNER_RADIUS, 0));
                contentLayout.negativeButton.setBackground(new RoundCornerDrawableHelper(
                        ThemeColorUtil.BUTTON_BACKGROUND_COLOR, 0, 0, 0, CORNER_RADIUS));
            } else {
                // One button or none: the divider is hidden, and a lone button gets CORNER_RADIUS
                // in both last arguments. With no buttons, no background is set.
                contentLayout.buttonDivider.setVisibility(View.GONE);
                if (positiveVisible) {
                    contentLayout.positiveButton.setBackground(new RoundCornerDrawableHelper(
                            ThemeColorUtil.BUTTON_BACKGROUND_COLOR, 0, 0, CORNER_RADIUS,
                            CORNER_RADIUS));
                } else if (negativeVisible) {
                    contentLayout.negativeButton.setBackground(new RoundCornerDrawableHelper(
                            ThemeColorUtil.BUTTON_BACKGROUND_COLOR, 0, 0, CORNER_RADIUS,
                            CORNER_RADIUS));
                }
            }

            // Size, gravity and scrolling are applied only together with a non-empty title; with
            // no title they are ignored.
            if (!TextUtils.isEmpty(title)) {
                contentLayout.title.setText(title);

                if (titleSize > 0) {
                    contentLayout.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
                }

                if (titleGravity > 0) {
                    contentLayout.title.setGravity(titleGravity);
                }

                // Lets a long title scroll within maxLines lines. The scrollbar is kept from
                // fading so it stays visible.
                if (scrollable) {
                    contentLayout.title.setMovementMethod(ScrollingMovementMethod.getInstance());
                    contentLayout.title.setMaxLines(maxLines);
                    contentLayout.title.setScrollbarFadingEnabled(false);
                }
            }

            if (cancelable != null) {
                alertDialog.setCancelable(cancelable);
            }

            // Window attributes are set before the final setContentView. That call makes
            // contentLayout the window's sole content, replacing what addContentView added.
            setWindowParams(alertDialog);
            alertDialog.setContentView(contentLayout);
            return alertDialog;
        }

        private void setWindowParams(Dialog dialog) {
            Window window = dialog.getWindow();
            // The window background is cleared so only the layout's rounded white drawable shows,
            // and the content behind the dialog is dimmed by 20%.
            if (window != null) {
                //设置背景透明
                window.setBackgroundDrawableResource(android.R.color.transparent);
                // 设置窗口背景暗度
                window.setDimAmount(0.2f);

                WindowManager.LayoutParams params = window.getAttributes();
                // 宽度
                if (DisplayUtil.isPad(context)) {
                    // Width is a fraction of the shorter screen side, so it is the same in either
                    // orientation. For example, a 1080x2400 phone gets 1080*0.8 = 864 px, and a
                    // 1600x2560 pad gets 1600*0.5 = 800 px; the cast truncates any fraction.
                    params.width = (int) (Math.min(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight()) * 0.5f);
                } else {
                    params.width = (int) (Math.min(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight()) * 0.8f);
                }

                // 对齐位置
                params.gravity = Gravity.CENTER;

                // setAttributes is what applies the changed width and gravity to the window.
                window.setAttributes(params);
            }
        }
    }
}
