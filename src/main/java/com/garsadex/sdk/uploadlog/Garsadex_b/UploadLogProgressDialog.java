/*
 * Shows log-upload progress in a top-aligned, non-focusable dialog and turns upload outcomes into
 * view states. The owner calls updateProgress while the upload runs and notifyUploadResult once it
 * ends, and the error code decides whether the failure screen offers a retry. Button events from
 * the view go to the Listener, and each onContentResized event re-runs fixDialogWidth, so the
 * window's size and placement are applied again after the content changes size.
 */
package com.garsadex.sdk.uploadlog.Garsadex_b;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.garsadex.sdk.base.SFErrorCode;
import com.garsadex.sdk.sso.activity.utils.UIHelper;
import com.garsadex.sdk.utils.SFLogN;

/**
 * A non-cancelable dialog with no title bar and an UploadLogProgressView as its content. Each
 * UploadLogProgressView callback is forwarded to Listener, with this dialog passed as the
 * DialogInterface.
 */
public class UploadLogProgressDialog extends Dialog {
    private static final String TAG = "UploadLogEventDialog";

    public interface Listener {
        void onClose(DialogInterface dialogInterface);
        void onRunBackground(DialogInterface dialogInterface);
        void onRetry(DialogInterface dialogInterface);
    }

    private Context context;
    private UploadLogProgressView contentView;
    /**
     * Null when the constructor received null. There is no setter, so every callback is then only
     * logged.
     */
    private Listener listener;

    public UploadLogProgressDialog(Context context, Listener listener) {
        super(context);
        this.context = context;
        // 去掉标题
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // 禁止取消
        setCancelable(false);

        // A null listener is accepted, and the dialog is still built and shown normally.
        if (listener != null) {
            this.listener = listener;
        } else {
            SFLogN.warn2(TAG, "UploadLogProgressDialog will not work normal", "listener is null");
        }

        contentView = new UploadLogProgressView(context);
        // Window sizing is applied before the content is attached. It is applied again whenever
        // the onContentResized callback fires.
        fixDialogWidth(context);
        this.setContentView(contentView);
        contentView.setCallback(new UploadLogProgressView.Callback() {
            @Override
            public void onRunBackground() {
                if (UploadLogProgressDialog.this.listener != null) {
                    UploadLogProgressDialog.this.listener.onRunBackground(UploadLogProgressDialog.this);
                } else {
                    SFLogN.warn2(TAG, "onRunBackground event ignored", "mListener is null");
                }
            }

            @Override
            public void onRetry() {
                if (UploadLogProgressDialog.this.listener != null) {
                    UploadLogProgressDialog.this.listener.onRetry(UploadLogProgressDialog.this);
                } else {
                    SFLogN.warn2(TAG, "onRetry ignored", "mListener is null");
                }
            }

            @Override
            public void onContentResized() {
                try {
                    // Any exception is logged here instead of reaching the view that raised the
                    // event.
                    fixDialogWidth(UploadLogProgressDialog.this.context);
                }catch (Exception e){
                    SFLogN.warn(TAG, "fixDialogWidth exception happens", e);
                }
            }

            @Override
            public void onClose() {
                if (UploadLogProgressDialog.this.listener != null) {
                    UploadLogProgressDialog.this.listener.onClose(UploadLogProgressDialog.this);
                } else {
                    SFLogN.warn2(TAG, "onClose event ignored", "mListener is null");
                }
            }
        });

        // The dialog opens in the uploading state at 0%.
        updateProgress(0);
    }

    public void updateProgress(int percent) {
        SFLogN.info(TAG, "updateProgress called: " + percent);
        // Only values above 100 are clamped, so 130 becomes 100. Negative values are passed
        // through unchanged.
        if (percent > 100) {
            percent = 100;
        }
        contentView.showUploading(percent);
    }

    public void notifyUploadResult(boolean isSuccess, int errCode, String tips) {
        if (isSuccess) {
            SFLogN.info(TAG, "notifyUploadResult called, result is successs");
            contentView.showDone();
        } else {
            SFLogN.warn2(TAG, "notifyUploadResult called, result is failed", "errCode: " + errCode + "errMsg: " + tips);
            // tips is shown as given, and errCode only decides whether a retry is offered.
            boolean retryable = isRetryable(errCode);
            contentView.showFailed(retryable, tips);
        }
    }

    private boolean isRetryable(int errCode) {
        // Only these three codes turn retry off, and every other code, including unrecognized
        // ones, allows a retry.
        return errCode != SFErrorCode.SF_ERROR_COLLECT_LOG_TASK_COMPLETE.value() &&
                errCode != SFErrorCode.SF_ERROR_COLLECT_LOG_REUPLOAD_DISABLED.value() &&
                errCode != SFErrorCode.SF_ERROR_COLLECT_LOG_TASK_NOT_EXIST.value();
    }

    /**
     * Places the window at the top of the screen, full width with 16 dp side padding, and limits
     * it to 512 dp wide on wide screens. It can run repeatedly and re-applies the same settings
     * each time.
     */
    private void fixDialogWidth(Context context) {
        Window dialogWindow = this.getWindow();
        // When the dialog has no window, nothing is changed.
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.TOP);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The padding is 16 dp on the left, top and right, with none at the bottom, so the
            // top-aligned card sits 16 dp below the screen's top edge.
            dialogWindow.getDecorView().setPadding(
                    UIHelper.dp2px(context, 16),
                    UIHelper.dp2px(context, 16),
                    UIHelper.dp2px(context, 16),
                    0);
            dialogWindow.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialogWindow.setDimAmount(0.13f); // 设置对话框背景透明度
            // The window does not take key input focus, and touches outside it can reach the
            // windows behind.
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            // 获取屏幕宽度
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialogWindow.getAttributes());
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int minWidth = UIHelper.dp2px(context, 512);
            // The width is limited only when the screen is wider than 512 dp plus both 16 dp
            // paddings. For example, at density 3 the threshold is 1632 px, so a 1080 px screen
            // keeps full width, while a 2560 px screen gets a 1536 px window.
            if (screenWidth > minWidth + UIHelper.dp2px(context, 16) * 2) {
                lp.width = UIHelper.dp2px(context, 512); // 设置对话框宽度为最大宽度
                dialogWindow.setAttributes(lp);
            }
        }
    }
}
