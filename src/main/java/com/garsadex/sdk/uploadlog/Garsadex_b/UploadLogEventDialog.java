/*
 * Builds an untitled dialog, 311dp wide and centered, that asks the user whether logs may be
 * uploaded. The constructor wraps an UploadLogEventDialogView and forwards its cancel and allow
 * clicks to the caller's UploadLogEventListener, passing the dialog itself. When no listener is
 * given, it logs a warning for each click instead. Nothing here dismisses the dialog, so that is
 * left to the callbacks.
 */
package com.garsadex.sdk.uploadlog.Garsadex_b;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.garsadex.sdk.sso.activity.utils.UIHelper;
import com.garsadex.sdk.utils.SFLogN;

/**
 * @Description: 应用上报日志的请求弹窗
 */
public class UploadLogEventDialog extends Dialog {

    private Context context;
    private UploadLogEventListener listener;
    private UploadLogEventDialogView contentView;

    /**
     * 构造函数
     *
     * @param context  ： 上下文
     * @param title    ： 标题
     * @param content  ： 内容
     * @param listener ： 取消/允许 监听器
     */
    public UploadLogEventDialog(Context context, String title, String content, UploadLogEventListener listener) {
        super(context);
        this.context = context;

        // A null listener is not rejected, so the dialog still builds and shows, but button clicks
        // only produce warnings.
        if (listener != null) {
            this.listener = listener;
        } else {
            SFLogN.warn2("UploadLogEventDialog", "UploadLogEventDialog will not work normal", "listener is null");
        }

        // Android requires requestFeature before any content is added, which is why this precedes
        // addContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches do not close the dialog, so only the listener callbacks
        // can react to the user.
        setCancelable(false);

        contentView = new UploadLogEventDialogView(this, context, title, content);
        addContentView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(dm);
            }
            WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
            // Copying the current attributes first means only width and gravity change, and every
            // other window setting is kept.
            attributes.copyFrom(dialogWindow.getAttributes());
            attributes.width = UIHelper.dp2px(context, 311.0F);
            attributes.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(attributes);
        }

        // The listener field is read at click time, so these callbacks go through the same null
        // check as the constructor.
        this.contentView.setUploadLogEventListener(new UploadLogEventDialogView.UploadLogEventListener() {
            @Override
            public void onUploadCancel() {
                if (UploadLogEventDialog.this.listener != null) {
                    UploadLogEventDialog.this.listener.onCancelShare(UploadLogEventDialog.this);
                } else {
                    SFLogN.warn2("UploadLogEventDialog", "cancel upload event ignored", "mListener is null");
                }
            }

            @Override
            public void onUploadAllow() {
                if (UploadLogEventDialog.this.listener != null) {
                    UploadLogEventDialog.this.listener.onAllowShare(UploadLogEventDialog.this);
                } else {
                    SFLogN.warn2("UploadLogEventDialog", "allow upload event ignored", "mListener is null");
                }
            }
        });

        // setContentView clears the content area before adding the view, so the view attached
        // above ends up as its only child.
        setContentView(this.contentView);
    }

    /**
     * Callbacks receive the dialog as a DialogInterface so an implementation can dismiss it after
     * handling the choice.
     */
    public interface UploadLogEventListener {
        /**
         * 日志上报请求弹窗的取消按钮回调
         *
         * @param dialog 当前弹窗
         */
        void onCancelShare(DialogInterface dialog);

        /**
         * 日志上报请求弹窗的允许按钮回调
         *
         * @param dialog 当前弹窗
         */
        void onAllowShare(DialogInterface dialog);

    }
}
