package com.garsadex.sdk.sso.Garsadex_i.Garsadex_b;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.garsadex.sdk.sso.Garsadex_i.Garsadex_c.RoundRectDrawable;
import com.garsadex.sdk.sso.Garsadex_i.Garsadex_c.MessageDialogLayout;
import com.garsadex.sdk.sso.Garsadex_i.Garsadex_c.ButtonBackgroundDrawable;
import com.garsadex.sdk.sso.activity.utils.UIHelper;

public class MessageDialog extends Dialog {
    /**
     * This is static, so each create() replaces it. It refers to the view of the last dialog built
     * by any Builder.
     */
    private static MessageDialogLayout contentView;

    public MessageDialog(Context context) {
        super(context);
    }

    public static class Builder {
        /**
         * 对话框的Context
         */
        private Context context;

        /**
         * 对话框的消息内容
         */
        private String message;

        /**
         * 确定按钮的文字
         */
        private String positiveText;

        /**
         * 取消按钮的文字
         */
        private String negativeText;

        /**
         * 确定按钮
         */
        private DialogInterface.OnClickListener positiveListener;

        /**
         * 取消按钮
         */
        private DialogInterface.OnClickListener negativeListener;

        /**
         * 确定按钮的字体颜色
         */
        private int positiveColor = -1;

        /**
         * 取消按钮的字体颜色
         */
        private int negativeColor = -1;

        /**
         * 是否能滑动
         */
        private boolean scrollable = false;
        /**
         * 最大行数
         */
        private int maxLines;

        /**
         * 是否显示标题
         */
        private boolean showTitle = false;

        /**
         * 是否显示额外提示
         */
        private boolean showExtra = false;

        /**
         * 额外提示文字
         */
        private String extraText = "";

        /**
         * 对话框是否能返回键关闭
         */
        private Boolean cancelable;

        /**
         * message 的字体大小
         */
        private int textSize = -1;

        /**
         * message 的对齐方式
         */
        private int gravity = -1;

        /**
         * java 侧对话框
         */
        private MessageDialog messageDialog;

        /**
         * contructor
         *
         * @param context Context
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置消息内容
         *
         * @param message 字符
         * @return Builder
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 设置确定按钮
         *
         * @param positiveText     字符
         * @param positiveListener DialogInterface.OnClickListener
         * @return Builder
         */
        public Builder setPositiveButton(String positiveText, DialogInterface.OnClickListener positiveListener) {
            this.positiveText = positiveText;
            this.positiveListener = positiveListener;
            return this;
        }

        /**
         * 设置取消按钮
         *
         * @param negativeText     字符串
         * @param negativeListener DialogInterface.OnClickListener
         * @return Builder
         */
        public Builder setNegativeButton(String negativeText, DialogInterface.OnClickListener negativeListener) {
            this.negativeText = negativeText;
            this.negativeListener = negativeListener;
            return this;
        }

        /**
         * 设置能否被返回键关闭
         *
         * @param cancelable
         * @return Builder
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * 设置对话框额外提示
         *
         * @param show      是否显示额外提示
         * @param extraText 额外提示字符
         * @return Builder
         */
        public Builder setExtra(boolean show, String extraText) {
            this.showExtra = show;
            this.extraText = extraText;
            return this;
        }

        /**
         * create
         *
         * @return MessageDialog
         */
        public MessageDialog create() {
            // Each create() builds a new dialog and view. The click handlers read this builder's
            // messageDialog field, so after a second create() the first dialog's buttons pass the
            // newer dialog to the listener.
            messageDialog = new MessageDialog(context);

            messageDialog.setCanceledOnTouchOutside(false);

            contentView = new MessageDialogLayout(context);
            contentView.setBackground(new RoundRectDrawable(Color.WHITE, 35));
            // Window features must be requested before any content is added, otherwise Android
            // throws. Keep this above addContentView.
            messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            messageDialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // showTitle defaults to false, so the title view stays hidden unless the flag is set.
            if (!this.showTitle) {
                contentView.titleView.setVisibility(View.GONE);
            }

            // extraText is shown only when setExtra was called with true; otherwise its view is
            // removed from the layout.
            if (!this.showExtra) {
                contentView.extraTextView.setVisibility(View.GONE);
            } else {
                contentView.extraTextView.setText(extraText);
            }

            // A null or empty label hides the button entirely, whatever listener was given.
            if (TextUtils.isEmpty(positiveText)) {
                contentView.positiveButtonView.setVisibility(View.GONE);
            } else {
                contentView.positiveButtonView.setVisibility(View.VISIBLE);
                contentView.positiveButtonView.setText(positiveText);

                // -1 means keep the default color. Color.WHITE is also -1, so opaque white cannot
                // be chosen this way.
                if (positiveColor != -1)
                    contentView.positiveButtonView.setTextColor(positiveColor);

                // Without a listener the button shows but a tap does nothing. The listener also
                // has to dismiss the dialog itself, since no code here does.
                if (positiveListener != null) {
                    contentView.positiveButtonView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            positiveListener.onClick(messageDialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            }

            if (TextUtils.isEmpty(negativeText)) {
                contentView.negativeButtonView.setVisibility(View.GONE);
            } else {
                contentView.negativeButtonView.setVisibility(View.VISIBLE);
                contentView.negativeButtonView.setText(negativeText);

                if (negativeColor != -1)
                    contentView.negativeButtonView.setTextColor(negativeColor);

                if (negativeListener != null) {
                    contentView.negativeButtonView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            negativeListener.onClick(messageDialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            }

            // Visibility was set just above, so these flags mirror which labels were non-empty.
            boolean isPositive = contentView.positiveButtonView.getVisibility() == View.VISIBLE;
            boolean isNegative = contentView.negativeButtonView.getVisibility() == View.VISIBLE;
            // With two buttons, each gets 35 in a different one of the last two arguments. A lone
            // button gets 35 in both, and buttonDividerView is hidden.
            if (isPositive && isNegative) {

                contentView.positiveButtonView.setBackground(new ButtonBackgroundDrawable(0xfefefe, 0, 0, 35, 0));
                contentView.negativeButtonView.setBackground(new ButtonBackgroundDrawable(0xfefefe, 0, 0, 0, 35));
            } else {
                contentView.buttonDividerView.setVisibility(View.GONE);
                if (isPositive) {
                    contentView.positiveButtonView.setBackground(new ButtonBackgroundDrawable(0xfefefe, 0, 0, 35, 35));
                } else if (isNegative) {
                    contentView.negativeButtonView.setBackground(new ButtonBackgroundDrawable(0xfefefe, 0, 0, 35, 35));
                }
            }

            // With no message, the text size, gravity and scrolling settings are all skipped.
            if (!TextUtils.isEmpty(message)) {
                contentView.messageView.setText(message);
                // The size is taken in sp. Values of -1 or 0 keep the view's default.
                if (textSize > 0) {
                    contentView.messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                }

                // 0 is Gravity.NO_GRAVITY and, like -1, leaves the view's gravity unchanged.
                if (gravity > 0) {
                    contentView.messageView.setGravity(gravity);
                }

                // Scrolling needs both the movement method and a line cap. The scrollbar is kept
                // from fading so the reader can see there is more text.
                if (scrollable) {
                    contentView.messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
                    contentView.messageView.setMaxLines(maxLines);
                    contentView.messageView.setScrollbarFadingEnabled(false);
                }
            }

            // Null means not set, which leaves Dialog's default of being closable by the back key.
            if (cancelable != null) {
                messageDialog.setCancelable(cancelable.booleanValue());
            }
            setDialogWindow(messageDialog);
            messageDialog.setContentView(contentView);

            return messageDialog;
        }

        /**
         * 设置对话框Winow
         *
         * @param dialog Dialog
         */
        private void setDialogWindow(Dialog dialog) {
            Window dialogWindow = dialog.getWindow();
            // Without a window the dialog keeps its default size and background.
            if (dialogWindow == null) {
                return;
            }
            // A transparent window lets only the content view's own background show around it.
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowMgr = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            if (windowMgr != null) {
                windowMgr.getDefaultDisplay().getMetrics(dm);
            }

            WindowManager.LayoutParams attr = dialogWindow.getAttributes();

            // Using the shorter screen side keeps the width the same in both orientations. For
            // example, 1080 x 2340 on a phone gives (int)(1080 * 0.8) = 864, and 1600 x 2560 on a
            // tablet gives (int)(1600 * 0.5) = 800.
            if (UIHelper.isTablet(context)) {
                float dialogWidthScale = 0.5f; //pad

                int minScreen = Math.min(UIHelper.screenWidth(context), UIHelper.screenHeight(context));
                int width = (int) (minScreen * dialogWidthScale);

                attr.width = width;
            } else {
                float dialogWidthScale = 0.8f; //phone

                int minScreen = Math.min(UIHelper.screenWidth(context), UIHelper.screenHeight(context));
                int width = (int) (minScreen * dialogWidthScale);

                attr.width = width;
            }

            attr.gravity = Gravity.CENTER;

            dialogWindow.setAttributes(attr);
        }
    }
}
