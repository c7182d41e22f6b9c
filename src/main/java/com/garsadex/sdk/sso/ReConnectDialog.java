/*
 * Shows a non-cancelable reconnect prompt and, when the user confirms, runs up to three server
 * connection attempts in the background. The positive button dismisses the prompt and starts
 * ReConnectTask. The task shows a spinner and tries ServerConnection with the configured record
 * URL and rand code. It then either reports success to the listener or shows a toast and displays
 * the same prompt again. The negative button is the only path that reports false, so after a
 * failed attempt the user stays in the prompt until they retry or cancel.
 */
package com.garsadex.sdk.sso;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.garsadex.sdk.sso.res.SSOResources.SSOStrings;
import com.garsadex.sdk.sso.ui.widget.SSODialog.DialogBuilder;
import com.garsadex.sdk.utils.SFLogN;

import java.lang.ref.WeakReference;

public class ReConnectDialog {
    private Dialog dialog;
    private ReConnectListener listener;
    /**
     * Held weakly so the prompt does not keep the activity alive; getActivity may return null once
     * the activity is collected.
     */
    private final WeakReference<Activity> activityRef;
    private Context context;

    public ReConnectDialog(Activity activity, ReConnectListener listener) {
        activityRef = new WeakReference<>(activity);
        // This themed wrapper is used for the prompt, the progress spinner and the failure toast.
        this.context = new ThemeContext(activity, android.R.style.Theme_Holo_Light_Dialog);
        this.listener = listener;
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void showDialog() {
        // The dialog is built once and reused, so a retry after a failed attempt shows the same
        // instance again with the same buttons.
        if (dialog != null) {
            dialog.show();
            return;
        }

        dialog = new DialogBuilder(context)
                .setTitle(SSOStrings.RECONNECT_TITLE)
                .setCancelable(false)
                .setPositiveButton(SSOStrings.RECONNECT_BUTTON, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialog();

                        String randCode = SSOConfig.getString("rand_code");

                        new ReConnectTask(ReConnectDialog.this, randCode).execute();
                    }
                })
                .setNegativeButton(SSOStrings.CANCEL_BUTTON, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialog();
                        notifyReConnectResult(false);
                    }
                }).create();

        dialog.show();
    }

    private void notifyReConnectResult(boolean result) {
        if (listener != null) {
            listener.onReConnectResult(result);
        }
    }

    public interface ReConnectListener {
        public void onReConnectResult(boolean result);
    }

    /**
     * The task is static and holds the prompt only through a weak reference, so a long attempt
     * does not keep the prompt or its activity reachable. If the prompt has been collected, the
     * spinner is still dismissed but no result is delivered.
     */
    private static class ReConnectTask extends AsyncTask<Void, Void, Void> {
        private WeakReference<ReConnectDialog> dialogRef;
        private ProgressDialog progressDialog;
        private String errorMessage;

        public ReConnectTask(ReConnectDialog dialog, String randCode) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        protected void onPreExecute() {
            ReConnectDialog dialog = dialogRef.get();
            if (dialog != null) {
                progressDialog = new ProgressDialog(dialog.context);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setTitle("");
                progressDialog.setMessage(SSOStrings.RECONNECTING_MESSAGE);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                final int maxReconTimes = 3;
                String recordUrl = SSOConfig.getString("record_url");
                String randCode = SSOConfig.getString("rand_code");

                // Each pass opens a fresh connection and stops as soon as one reports an empty
                // error. After three failures, errorMessage holds the last attempt's error. For
                // example, fail, fail, succeed leaves it empty, which counts as success.
                for (int i = 0; i < maxReconTimes; i++) {
                    SFLogN.info("SSOReConnect", "reConnect server times : " + i);
                    ServerConnection connection = new ServerConnection(recordUrl, randCode);
                    connection.connect();
                    errorMessage = connection.getError();
                    if (TextUtils.isEmpty(errorMessage)) {
                        break;
                    }
                }
            } catch (Exception e) {
                // Any exception skips the remaining attempts and replaces any stored error with
                // the generic connect-failed text, so onPostExecute treats the run as a failure.
                SFLogN.error("SSOReConnect", "connect server exception", e);
                errorMessage = SSOStrings.CONNECT_FAILED;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            ReConnectDialog dialog = dialogRef.get();
            if (dialog != null) {
                // An empty errorMessage means one attempt succeeded; otherwise the prompt is shown
                // again so the user can retry or cancel.
                if (TextUtils.isEmpty(errorMessage)) {
                    dialog.notifyReConnectResult(true);
                } else {
                    Toast.makeText(dialog.context, errorMessage, Toast.LENGTH_SHORT).show();

                    // 重连失败继续显示重连提示对话框
                    dialog.showDialog();
                }
            }
        }
    }
}
