package com.garsadex.sdk.uploadlog;

import android.app.Activity;
import android.content.DialogInterface;

import com.garsadex.sdk.SFLog;
import com.garsadex.sdk.atrust.SFBridge;
import com.garsadex.sdk.base.SFCallback;
import com.garsadex.sdk.lifecyclemonitor.Foreground;
import com.garsadex.sdk.sandbox.SandboxManager;
import com.garsadex.sdk.uploadlog.Garsadex_b.UploadLogEventDialog;
import com.garsadex.sdk.uploadlog.Garsadex_b.UploadLogProgressDialog;
import com.garsadex.sdk.utils.SFLogN;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Answers the gateway's log-collection request, which comes as a subscribed message
 * ("collectLog": taskId, title, content): asks over the top activity; on allow, packs the SDK's
 * logs and hands them to the native side (LogService.upload: taskId, path), showing the progress
 * it reports ("collectLogProgress": percent) and its answer (code, msg), with retry.
 */
public class SFCollectLogManager {
    public static final String TOPIC_REQUEST = "collectLog";
    public static final String TOPIC_PROGRESS = "collectLogProgress";
    private static final String TAG = "SFCollectLogManager";
    private static final SFCollectLogManager INSTANCE = new SFCollectLogManager();

    private SFBridge bridge;
    private String taskId;
    private UploadLogProgressDialog progressDialog;

    public static SFCollectLogManager getInstance() {
        return INSTANCE;
    }

    /** A message on one of the two topics, on the native side's thread. */
    public void onMessage(SFBridge bridge, final String topic, String msg) {
        this.bridge = bridge;
        final JSONObject message;
        try {
            message = new JSONObject(msg);
        } catch (JSONException e) {
            SFLogN.warn(TAG, "bad collect log message: " + msg, e);
            return;
        }
        SandboxManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (TOPIC_REQUEST.equals(topic)) {
                    ask(message);
                } else if (progressDialog != null) {
                    progressDialog.updateProgress(message.optInt("percent"));
                }
            }
        });
    }

    private void ask(JSONObject message) {
        final Activity activity = Foreground.get().getTopActivity();
        if (activity == null) {
            SFLogN.warn2(TAG, "collect log request ignored", "no top activity");
            return;
        }
        taskId = message.optString("taskId");
        new UploadLogEventDialog(activity, message.optString("title"), message.optString("content"),
                new UploadLogEventDialog.UploadLogEventListener() {
                    @Override
                    public void onCancelShare(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onAllowShare(DialogInterface dialog) {
                        dialog.dismiss();
                        progressDialog = new UploadLogProgressDialog(activity, new UploadLogProgressDialog.Listener() {
                            @Override
                            public void onClose(DialogInterface d) {
                                d.dismiss();
                            }

                            @Override
                            public void onRunBackground(DialogInterface d) {
                                d.dismiss();
                            }

                            @Override
                            public void onRetry(DialogInterface d) {
                                upload(activity);
                            }
                        });
                        progressDialog.show();
                        upload(activity);
                    }
                }).show();
    }

    private void upload(Activity activity) {
        progressDialog.updateProgress(0);
        String zip = SFLog.packLog(new File(activity.getCacheDir(), "collectlog.zip").getPath());
        JSONObject params = new JSONObject();
        try {
            params.put("taskId", taskId).put("path", zip);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        bridge.dispatch("LogService", "upload", params.toString(), new SFCallback() {
            @Override
            public void invoke(Object... args) {
                final JSONObject answer;
                try {
                    answer = new JSONObject((String) args[0]);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                SandboxManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        int code = answer.optInt("code");
                        progressDialog.notifyUploadResult(code == 0, code, answer.optString("msg"));
                    }
                });
            }
        });
    }
}
