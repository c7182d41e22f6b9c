package com.garsadex.sdk.netruletoast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.garsadex.sdk.SFLog;
import com.garsadex.sdk.SFSecuritySDK;
import com.garsadex.sdk.SFSecuritySDKFactory;
import com.garsadex.sdk.utils.SFLogN;

import java.io.File;

/**
 * Shares the SDK's logs: packs them into a zip in the cache and offers it to other apps, as the
 * sanfor-atrust module's shareLogFile does.
 */
public class SFSdkAppShareLogs {
    private static final String TAG = "SFSdkAppShareLogs";
    private static final SFSdkAppShareLogs INSTANCE = new SFSdkAppShareLogs();

    public static SFSdkAppShareLogs getInstance() {
        return INSTANCE;
    }

    /** The running SDK, whose logs are shared; null when none runs. */
    public SFSecuritySDK getSdkShareLogManager() {
        return SFSecuritySDKFactory.getInstance().getSecuritySDK();
    }

    public void shareFile(Activity activity) {
        File zip = new File(activity.getCacheDir(), "sdklog.zip");
        if (SFLog.packLog(zip.getPath()) == null) {
            SFLogN.warn2(TAG, "shareFile failed", "packLog failed");
            return;
        }
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".sdklog", zip);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/zip");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
