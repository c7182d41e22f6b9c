package com.garsadex.sdk.customtoast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import static com.garsadex.sdk.Views.find;

import com.garsadex.sdk.SFMobileSecuritySDK;
import com.garsadex.sdk.base.SFSDKMode;
import com.garsadex.sdk.customtoast.Garsadex_a.PopupToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class CustomToastTest {

    @Test
    public void toastShowsOverTopActivityFollowsItAndClosesOnTap() {
        Application app = RuntimeEnvironment.getApplication();
        SFMobileSecuritySDK.getInstance().initSDK(app, SFSDKMode.MODE_VPN, 0, new HashMap<>());
        CustomToastManager manager = CustomToastManager.getInstance();
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(manager.showToast("Hello", "", 3000, false));
        assertFalse(manager.showToast("Second", "", 3000, false));
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow first = shadowOf(app).getLatestPopupWindow();
        assertEquals("Hello", find(first.getContentView(), TextView.class).getText().toString());

        Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow second = shadowOf(app).getLatestPopupWindow();
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());

        find(second.getContentView(), ImageView.class).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(second.isShowing());
        assertTrue(manager.showToast("Again", "", 3000, false));
    }

    @Test
    public void toastShowsAgainAfterItsClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopupToast toast = new PopupToast(activity, "Saved", "", 3000, true);
        toast.show();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        find(popup.getContentView(), ImageView.class).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(popup.isShowing());

        toast.show();
        assertTrue(popup.isShowing());
        toast.dismiss();
    }
}
