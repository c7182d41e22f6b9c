package com.garsadex.sdk.sso;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.garsadex.sdk.SFMobileSecuritySDK;
import com.garsadex.sdk.base.SFSDKMode;

import org.chromium.chrome.browser.ChromeTabbedActivity;
import org.chromium.content_public.browser.WebContents;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ChromiumSsoTest {

    private static WebContents open(String page) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChromeTabbedActivity.class).putExtra("page", page);
        ChromeTabbedActivity a = Robolectric.buildActivity(ChromeTabbedActivity.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a.getActivityTab().getWebContents();
    }

    private static void signIn() {
        SFMobileSecuritySDK sdk = SFMobileSecuritySDK.getInstance();
        sdk.initSDK(RuntimeEnvironment.getApplication(), SFSDKMode.MODE_VPN, 0, new HashMap<>());
        sdk.startPasswordAuth("https://127.0.0.1:4433", "sam", "Sam12345");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signedInFillsAndClicksThePageOnTheItemsHostOnly() throws Exception {
        signIn();
        WebContents other = open("stubs/native/chromium/other-host.json"); // same element ids, another host
        assertFalse(other.element("username").has("value"));
        assertFalse(other.element("login").has("performed"));

        WebContents login = open("stubs/native/chromium/login.json");
        assertEquals("sam", login.element("username").getString("value"));
        assertEquals("Sam12345", login.element("password").getString("value"));
        assertEquals("click", login.element("login").getString("performed"));
    }

    @Test
    public void aControlWithAUrlPlaysOnlyOnThatUrlsHost() throws Exception {
        signIn();
        SSOInfoManager m = SSOInfoManager.getInstance();
        String edit = "{type:'edittext',delay:0,value_type:'2',value:'$password$',match:[{enable:'1',type:'id',value:";
        m.start(m.getDataProvider(), new JSONObject("{sso:[{id:'portal@intranet.example',controls:["
                + edit + "'username'}],extra:{controlType:'webview',url:'https://other.example/login'}},"
                + edit + "'password'}],extra:{controlType:'webview',url:'https://intranet.example/'}}]}]}"));
        WebContents login = open("stubs/native/chromium/login.json");
        assertFalse(login.element("username").has("value"));
        assertEquals("Sam12345", login.element("password").getString("value"));
    }
}
