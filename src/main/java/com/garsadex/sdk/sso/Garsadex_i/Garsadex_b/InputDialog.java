package com.garsadex.sdk.sso.Garsadex_i.Garsadex_b;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.garsadex.sdk.sso.Garsadex_i.Garsadex_b.Garsadex_d.InputDialogLayout;
import com.garsadex.sdk.sso.Garsadex_i.Garsadex_c.RoundRectDrawable;
import com.garsadex.sdk.sso.Garsadex_i.Garsadex_c.ButtonBackgroundDrawable;
import com.garsadex.sdk.sso.activity.utils.UIHelper;

public class InputDialog extends Dialog {
    /**
     * Set by the builder. Until it is set, getText returns an empty string.
     */
    private InputDialogLayout contentView;

    public InputDialog(Context context) {
        super(context);
    }

    public void setView(InputDialogLayout view) {
        this.contentView = view;
    }

    public String getText() {
        String result = "";

        // Without a view the result stays an empty string.
        if (contentView != null) {
            result = contentView.inputField.getInputText().toString();
        }

        return result;
    }

    public static class Builder {
        /**
         * 对话框的Context
         */
        private Context context;

        /**
         * 对话框的内容View
         */
        private InputDialogLayout contentView;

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
         * 对话框是否能返回键关闭
         */
        private Boolean cancelable;

        /**
         * java 侧对话框
         */
        private InputDialog inputDialog;

        /**
         * message 的字体大小
         */
        private int textSize = -1;

        /**
         * message 的对齐方式
         */
        private int gravity = -1;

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
         * create
         *
         * @return InputDialog
         */
        public InputDialog create() {
            // Each create() builds a new dialog and view. The click handlers read this builder's
            // inputDialog field, so after a second create() the first dialog's buttons pass the
            // newer dialog.
            inputDialog = new InputDialog(context);

            inputDialog.setCanceledOnTouchOutside(false);

            // This is held per builder, unlike the static view in MessageDialog.
            contentView = new InputDialogLayout(context);
            contentView.setBackground(new RoundRectDrawable(Color.WHITE, 35));
            // setView links the view so getText can read the entered text.
            inputDialog.setView(contentView);
            // This must precede addContentView, because window features cannot be requested once
            // content is added.
            inputDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            inputDialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


            // A null or empty label hides the button, even if a listener was given.
            if (TextUtils.isEmpty(positiveText)) {
                contentView.positiveButtonView.setVisibility(View.GONE);
            } else {
                contentView.positiveButtonView.setVisibility(View.VISIBLE);
                contentView.positiveButtonView.setText(positiveText);

                // -1 leaves the default color. Color.WHITE is also -1, so it cannot be chosen this
                // way.
                if (positiveColor != -1)
                    contentView.positiveButtonView.setTextColor(positiveColor);

                // Without a listener a tap does nothing. The listener must dismiss the dialog
                // itself, and it can call getText on the dialog it receives before doing so.
                if (positiveListener != null) {
                    contentView.positiveButtonView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            positiveListener.onClick(inputDialog, DialogInterface.BUTTON_POSITIVE);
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
                            negativeListener.onClick(inputDialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            }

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

            // With no message, the text size and gravity settings are skipped. Sizes are in sp,
            // and values of 0 or below keep the defaults.
            if (!TextUtils.isEmpty(message)) {
                contentView.messageView.setText(message);
                if (textSize > 0) {
                    contentView.messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                }

                if (gravity > 0) {
                    contentView.messageView.setGravity(gravity);
                }
            }

            // Null means not set, which leaves Dialog's default of being closable by the back key.
            if (cancelable != null) {
                inputDialog.setCancelable(cancelable.booleanValue());
            }

            // Window sizing runs after the content is added and before the final setContentView.
            setDialogWindow(inputDialog);

            inputDialog.setContentView(contentView);
            // Focus is requested after setContentView so the input field of the final content
            // receives it.
            contentView.inputField.requestFocus();

            final Window window = inputDialog.getWindow();
            if (window != null) {
                // SOFT_INPUT_STATE_VISIBLE opens the keyboard as soon as the dialog shows, so the
                // focused field is ready for typing.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }

            return inputDialog;
        }

        /**
         * 设置对话框Winow
         *
         * @param dialog Dialog
         */
        private void setDialogWindow(Dialog dialog) {
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow == null) {
                // Without a window the dialog keeps its default size and background.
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
            // example, 720 x 1280 on a phone gives (int)(720 * 0.8) = 576, and 1200 x 1920 on a
            // tablet gives 600.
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
