package com.garsadex.sdk.sso;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.garsadex.sdk.SFMobileSecuritySDK;
import com.garsadex.sdk.base.SFSDKMode;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ReConnectDialogTest {

    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reconnectsWithRetriesThenReportsTheServerDown() throws Exception {
        // sam's recording server (policy record_url, port 0 in gateway.json) refuses twice, then takes the rand code
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/record", x -> {
            boolean ok = requests.incrementAndGet() > 2 && "rand_code=R4ND".equals(x.getRequestURI().getQuery());
            x.sendResponseHeaders(ok ? 200 : 503, -1);
            x.close();
        });
        server.start();
        Path settings = Files.createTempFile("gateway", ".json");
        Files.writeString(settings, Files.readString(Paths.get("stubs/native/gateway.json"))
                .replace("127.0.0.1:0/", "127.0.0.1:" + server.getAddress().getPort() + "/"));
        System.setProperty("gateway.settings", settings.toString());
        SFMobileSecuritySDK sdk = SFMobileSecuritySDK.getInstance();
        sdk.initSDK(RuntimeEnvironment.getApplication(), SFSDKMode.MODE_VPN, 0, new HashMap<>());
        System.clearProperty("gateway.settings");
        sdk.startPasswordAuth("https://127.0.0.1:4433", "sam", "Sam12345");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        List<Boolean> results = new ArrayList<>();
        ReConnectDialog dialog = new ReConnectDialog(Robolectric.setupActivity(Activity.class), results::add);
        dialog.showDialog();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(3, requests.get());
        assertEquals(List.of(true), results);

        // server down: the failure is toasted and the dialog shown again; cancel reports false
        server.stop(0);
        dialog.showDialog();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Connect failed", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(List.of(true, false), results);
    }
}
