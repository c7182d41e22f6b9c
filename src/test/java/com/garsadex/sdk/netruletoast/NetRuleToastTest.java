package com.garsadex.sdk.netruletoast;

import static com.garsadex.sdk.Views.byText;
import static com.garsadex.sdk.Views.find;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.garsadex.sdk.SFMobileSecuritySDK;
import com.garsadex.sdk.base.SFSDKMode;
import com.garsadex.sdk.netruletoast.bean.NetForbidInfo;
import com.garsadex.sdk.netruletoast.view.NetRuleToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class NetRuleToastTest {

    @Test
    public void showsTheBlockedAddressAndSharesTheLogs() {
        Application app = RuntimeEnvironment.getApplication();
        SFMobileSecuritySDK.getInstance().initSDK(app, SFSDKMode.MODE_VPN, 0x8000, new HashMap<>());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NetRuleToastManager.getInstance().showNetForbidToast("{\"forbidAddress\":\"intranet.example\",\"forbidPort\":8443}");
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull(byText(popup.getContentView(), "intranet.example:8443"));

        ((View) byText(popup.getContentView(), "分享日志").getParent()).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("jdit.store.sdklog", share.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class).getAuthority());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(popup.isShowing());
    }

    @Test
    public void showsAgainAfterItsClose() {
        Application app = RuntimeEnvironment.getApplication();
        SFMobileSecuritySDK.getInstance().initSDK(app, SFSDKMode.MODE_VPN, 0x8000, new HashMap<>());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NetRuleToast toast = new NetRuleToast(activity, new NetForbidInfo("intranet.example", 8443));
        toast.show();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        find(popup.getContentView(), ImageView.class).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(popup.isShowing());

        toast.show();
        assertTrue(popup.isShowing());
        popup.dismiss();
    }
}
