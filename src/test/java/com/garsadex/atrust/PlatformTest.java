package com.garsadex.atrust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garsadex.atrust.JNIBridge.JniTool;
import com.garsadex.sdk.Views;
import com.garsadex.sdk.base.receiver.SFCommonReceiverManager;
import com.garsadex.sdk.device.DeviceIdCacheManager;
import com.garsadex.sdk.device.utils.CipherHelper;
import com.garsadex.sdk.device.utils.DeviceIdCipher;
import com.garsadex.sdk.netmonitor.NetworkMonitor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.time.Duration;

import natives.ShadowSFMultiProcessesEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import start.Start;

/** The SDK's platform services from the start, as the native side calls them (stubs/start/platform.txt). */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    private static final String J = "native com.garsadex.atrust.JNIBridge.JniTool.";
    private static final String STORE = "native com.garsadex.atrust.appStore.AppStore.launchApp [\"$app\",";
    private Application app;
    private Start start;
    private int n = 1;

    /** Boots the start (its hook initializes the SDK afresh for this app) and runs the lines from line 2 on. */
    private String run(String... lines) throws Exception {
        // the SDK's parts keep the first context they are given; this test's app is a new one
        ReflectionHelpers.setStaticField(JniTool.class, "sContext", null);
        ReflectionHelpers.setField(SFCommonReceiverManager.getInstance(), "mInit", false);
        ReflectionHelpers.setField(NetworkMonitor.getInstance(), "receiver", null);
        ReflectionHelpers.setField(DeviceIdCacheManager.getInstance(), "initialized", false);
        ReflectionHelpers.setField(DeviceIdCacheManager.getInstance(), "appContext", null);
        DeviceIdCacheManager.getInstance().clearCache();
        start = new Start();
        start.boot();
        app = RuntimeEnvironment.getApplication();
        return then(lines);
    }

    /** More lines on the booted start, or (none) what the app prints meanwhile; numbered on. */
    private String then(String... lines) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Start.out = new PrintStream(bytes, true, "UTF-8");
        try {
            for (String line : lines) start.handle(++n, line);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            Start.out = System.out;
        }
        return bytes.toString("UTF-8");
    }

    private static void has(String out, String... parts) {
        for (String p : parts) assertTrue(out, out.contains(p));
    }

    @Test
    public void deviceAppAndNetworkQueries() throws Exception {
        has(run(J + "getPackageName", J + "getNetworkType", J + "getSubOs", J + "isDeviceRooted", J + "getDnsList"),
                "2: \"jdit.store\"", "3: 1", "4: \"Android\"", "5: false", "6: \"8.8.8.8;114.114.114.114\"");
    }

    @Test
    public void appListAndInstalledInfoForInstalledAndMissingPackages() throws Exception {
        has(run(J + "convertAppList [\"{\\\"appList\\\":[{\\\"apps\\\":[{\\\"packageID\\\":\\\"jdit.store\\\"},{\\\"packageID\\\":\\\"no.such\\\"}]}]}\"]",
                        J + "convertAppList [\"not json\"]", J + "getAppInstalledInfo [\"jdit.store\"]",
                        J + "getAppInstalledInfo [\"no.such\"]", J + "isAppInstalled [\"no.such\"]"),
                "\\\"jdit.store\\\",\\\"isInstalled\\\":1}", "\\\"no.such\\\",\\\"isInstalled\\\":0}", "3: \"not json\"",
                "4: \"{\\\"code\\\":0,\\\"data\\\":{\\\"signInfo\\\":[],\\\"isInstalled\\\":true",
                "5: \"{\\\"code\\\":1,", "6: false");
    }

    @Test
    public void installStartsTheInstallerWithAReadableContentUri() throws Exception {
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "app.apk");
        apk.createNewFile();
        has(run(J + "installApp [\"" + apk + "\"]", J + "installApp [\"/nowhere/app.apk\"]"),
                "2: \"{\\\"code\\\":0,", "3: \"{\\\"code\\\":1,");
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, i.getAction());
        assertEquals("content://jdit.store.garsadex.fileProvider/files/app.apk", i.getData().toString());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK, i.getFlags());
    }

    @Test
    public void uninstallOpensTheUninstallScreen() throws Exception {
        has(run(J + "unInstallApp [\"jdit.store\"]", J + "unInstallApp [\"no.such\"]"), "2: \"{\\\"code\\\":0,", "3: \"{\\\"code\\\":1,");
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, i.getAction());
        assertEquals("package:jdit.store", i.getDataString());
    }

    @Test
    public void launchAppByType() throws Exception {
        has(run(STORE + "\"{\\\"packageID\\\":\\\"jdit.store\\\",\\\"appType\\\":1}\"]",
                        STORE + "\"{\\\"packageID\\\":\\\"jdit.store\\\",\\\"appType\\\":4}\"]",
                        STORE + "\"{\\\"url\\\":\\\"https://localhost/\\\",\\\"appType\\\":3}\"]",
                        STORE + "\"{\\\"packageID\\\":\\\"no.such\\\",\\\"appType\\\":4}\"]", STORE + "\"not json\"]"),
                "2: true", "3: true", "4: false", "5: false", "6: false");
        assertEquals("io.dcloud.uniappxv.runtime.HostActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void connectivityChangeReachesTheNativeSide() throws Exception {
        run();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        has(then(), "native: network down");
    }

    @Test
    public void multiProcessMessageFromAnotherProcessIsActedOn() throws Exception {
        ShadowSFMultiProcessesEntry.ACTIONS.clear();
        String line = "native com.garsadex.sdk.entry.SFMultiProcessesEntry.sendMultiProcessesBroadcast [\"logout\",\"{}\"]";
        run(line);
        assertTrue(ShadowSFMultiProcessesEntry.ACTIONS.isEmpty()); // its own message: left
        int pid = android.os.Process.myPid();
        // this process receives what another one sent: its pid changes before the broadcast arrives
        new Handler(Looper.getMainLooper()).post(() -> ShadowProcess.setPid(pid + 1));
        has(then(line), "native: multi-process action logout {}");
    }

    @Test
    public void deviceIdsAreStoredEncryptedAndReadBack() throws Exception {
        String out = run("native com.garsadex.sdk.device.DeviceIdCacheManager.getAndSaveCache [\"global.deviceinfo.wifi_mac\"]");
        String stored = app.getSharedPreferences("com.garsadex.prefs.device", 0).getString("global.deviceinfo.wifi_mac", "");
        has(out, "2: \"02:00:00:00:00:00\"");
        assertTrue(stored, stored.matches("[0-9A-F]+"));
        assertEquals("02:00:00:00:00:00", DeviceIdCipher.decrypt(stored));
        assertNotEquals(stored, DeviceIdCipher.encrypt("02:00:00:00:00:00")); // a fresh IV each time
        ByteArrayOutputStream sealed = new ByteArrayOutputStream(), opened = new ByteArrayOutputStream();
        CipherHelper cipher = new CipherHelper("KEY");
        cipher.encryptStream(new ByteArrayInputStream("02:00:00:00:00:00".getBytes()), sealed);
        byte[] bytes = sealed.toByteArray();
        cipher.decryptStream(new ByteArrayInputStream(bytes), opened);
        assertEquals("02:00:00:00:00:00", opened.toString());
        assertThrows(IllegalStateException.class, () -> cipher.decryptStream(
                new ByteArrayInputStream(bytes, 0, bytes.length - 1), new ByteArrayOutputStream()));
        DeviceIdCacheManager.getInstance().clearCache();
        ReflectionHelpers.setField(DeviceIdCacheManager.getInstance(), "initialized", false);
        DeviceIdCacheManager.getInstance().init(app);
        assertEquals("02:00:00:00:00:00", DeviceIdCacheManager.getInstance().getCachedConf("global.deviceinfo.wifi_mac"));
    }

    @Test
    public void toastsFromTheNativeSide() throws Exception {
        run();
        Robolectric.buildActivity(Activity.class).setup();
        has(then(J + "showToast [\"Connected\",\"Tap to extend\",9000,false]"), "2: true");
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.endsWith("msg:Connected, subMsg: Tap to extend, durationMs: 9000, autoDismiss: false")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        PopupWindow toast = shadowOf(app).getLatestPopupWindow();
        assertTrue(toast.isShowing()); // the caller asked for no auto-dismiss
        assertEquals("Connected", Views.find(toast.getContentView(), TextView.class).getText().toString());
        Views.find(toast.getContentView(), ImageView.class).performClick(); // closed, as the user would
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        has(then(J + "showNetForbidToast [\"{\\\"forbidAddress\\\":\\\"intranet.example\\\",\\\"forbidPort\\\":8443}\"]",
                J + "showNetForbidToast [\"not json\"]"), "3: true", "4: true");
    }
}
