package com.garsadex.sdk.uploadlog;

import static com.garsadex.sdk.Views.byText;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.garsadex.sdk.SFMobileSecuritySDK;
import com.garsadex.sdk.SFSecuritySDKFactory;
import com.garsadex.sdk.base.SFErrorCode;
import com.garsadex.sdk.base.SFSDKMode;
import com.garsadex.sdk.uploadlog.Garsadex_b.UploadLogProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class CollectLogTest {

    @Test
    public void requestAsksThenUploadFailsRetriesAndCompletes() {
        Application app = RuntimeEnvironment.getApplication();
        SFMobileSecuritySDK.getInstance().initSDK(app, SFSDKMode.MODE_VPN, 0, new HashMap<>());
        Robolectric.buildActivity(Activity.class).setup();
        Object bridge = ReflectionHelpers.callInstanceMethod(SFSecuritySDKFactory.getInstance().getSecuritySDK(), "getBridge");
        ReflectionHelpers.callInstanceMethod(bridge, "subscribleMessageCallback",
                ClassParameter.from(String.class, "collectLog"),
                ClassParameter.from(String.class, "{\"taskId\":\"t1\",\"title\":\"Logs\",\"content\":\"Ticket 42\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(byText(ask, "Ticket 42"));
        byText(ask, "K2").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog progress = ShadowDialog.getLatestDialog();
        View root = progress.getWindow().getDecorView();
        assertNotNull(byText(root, "upload timed out"));
        byText(root, "Retry").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(byText(root, "100%"));
        assertNull(byText(root, "Retry"));
        ((UploadLogProgressDialog) progress).notifyUploadResult(false, SFErrorCode.SF_ERROR_COLLECT_LOG_TASK_COMPLETE.value(), "done");
        assertNull(byText(root, "Retry"));
        byText(root, "Close").performClick();
        assertFalse(progress.isShowing());
    }
}
