package com.garsadex.sdk.sandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.garsadex.sdk.SFUemSDK;
import com.garsadex.sdk.sandbox.business.ConfigManager;
import com.garsadex.sdk.sandbox.business.Garsadex_f.Garsadex_k.ParceledListSliceHelper;
import com.garsadex.sdk.sandbox.hook.ActivityTaskManagerHook;
import com.garsadex.sdk.sandbox.hook.PackageManagerHook;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import start.Start;

/**
 * Sign-in with peggy (stubs/native/gateway.json) turns the clipboard and share rules on; calls go through the installed proxies.
 * The sandbox's businesses are process-wide singletons bound to the app they were installed in, so one
 * sign-in (one test) runs both jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class SandboxTest {
    /** What reached the system clipboard service (Robolectric's answers nothing). */
    private ClipData system;

    private Object call(Object target, String name, Object... args) throws Exception {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) return m.invoke(target, args);
        }
        throw new NoSuchMethodException(name);
    }

    private Object clipboardService(Application app) throws Exception {
        Field f = ClipboardManager.class.getDeclaredField("mService");
        f.setAccessible(true);
        return f.get(app.getSystemService(Context.CLIPBOARD_SERVICE));
    }

    private void signInPeggy() throws Exception {
        Start.out = new PrintStream(new ByteArrayOutputStream(), true, "UTF-8");
        SFUemSDK.getInstance().clearLogoutListeners();
        Start start = new Start();
        start.boot();
        start.handle(1, "sanfor-atrust 2");
        Application app = RuntimeEnvironment.getApplication();
        Class<?> type = Class.forName("android.content.IClipboard");
        Field f = ClipboardManager.class.getDeclaredField("mService");
        f.setAccessible(true);
        f.set(app.getSystemService(Context.CLIPBOARD_SERVICE), Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            if (m.getName().equals("setPrimaryClip")) system = (ClipData) a[0];
            if (m.getName().equals("getPrimaryClip")) return system;
            return m.getReturnType() == boolean.class ? (Object) false : null;
        }));
        Class<?> pm = Class.forName("android.content.pm.IPackageManager");
        Field spm = Class.forName("android.app.ActivityThread").getDeclaredField("sPackageManager");
        spm.setAccessible(true);
        spm.set(null, Proxy.newProxyInstance(pm.getClassLoader(), new Class<?>[]{pm}, (p, m, a) -> ParceledListSliceHelper.wrap(
                Stream.of("com.other.app", "com.allowed.app", "com.secure.app").map(n -> {
                    ResolveInfo r = new ResolveInfo();
                    r.activityInfo = new ActivityInfo();
                    r.activityInfo.packageName = n;
                    return r;
                }).collect(Collectors.toList()))));
        start.handle(2, "sanfor-atrust 6 [\"https://127.0.0.1:4433\",\"peggy\",\"Peggy123\",{\"$cb\":\"signIn\"}]");
        ShadowLooper.idleMainLooper();
        Start.out = System.out;
    }

    @Test
    public void clipboardAndShareRulesAfterSignIn() throws Exception {
        signInPeggy();
        shareRestriction();
        clipboardRulesAndSecureBroadcasts();
    }

    private void clipboardRulesAndSecureBroadcasts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Object clipboard = clipboardService(app);
        String pkg = app.getPackageName();
        call(clipboard, "setPrimaryClip", ClipData.newPlainText("t", "hello world"), pkg, null, 0, 0);
        assertEquals("hello", system.getItemAt(0).getText().toString());
        ShadowLooper.idleMainLooper();
        assertTrue(org.robolectric.Shadows.shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.garsadex.action.ACTION_SECURE_CLIPBOARD_CHANGED".equals(i.getAction())));
        Intent request = new Intent("com.garsadex.action.ACTION_REQUEST_SECURE_CLIPBOARD_DATA").putExtra("extra_respond_action", "answer");
        app.sendOrderedBroadcast(request, null);
        ShadowLooper.idleMainLooper();
        assertTrue(org.robolectric.Shadows.shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "answer".equals(i.getAction())));

        system = ClipData.newPlainText("t", "outside");
        assertEquals("hello world", ((ClipData) call(clipboard, "getPrimaryClip", pkg, null, 0, 0)).getItemAt(0).getText().toString());
        ConfigManager.updatePolicy("{\"clipboard\":{\"enable\":true,\"mode\":3}}");
        assertEquals("outside", ((ClipData) call(clipboard, "getPrimaryClip", pkg, null, 0, 0)).getItemAt(0).getText().toString());
        call(clipboard, "setPrimaryClip", ClipData.newPlainText("t", "hello world"), pkg, null, 0, 0);
        assertEquals("hello world", system.getItemAt(0).getText().toString());
        ConfigManager.updatePolicy("{\"clipboard\":{\"enable\":true,\"mode\":12}}");
        app.sendBroadcast(new Intent("com.garsadex.action.ACTION_SECURE_CLIPBOARD_CHANGED").putExtra("extra_packagename", "com.secure.app"));
        ShadowLooper.idleMainLooper();
        assertEquals("N1", ((ClipData) call(clipboard, "getPrimaryClip", pkg, null, 0, 0)).getItemAt(0).getText().toString());
    }

    private Object through(Object proxy, String name, Intent intent) throws Exception {
        for (Method m : proxy.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                Object[] args = new Object[m.getParameterCount()];
                for (int i = 0; i < args.length; i++) {
                    Class<?> t = m.getParameterTypes()[i];
                    args[i] = t == Intent.class ? intent : t == int.class ? (Object) 0 : t == long.class ? (Object) 0L : null;
                }
                return m.invoke(proxy, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private int start(Intent intent) throws Exception {
        return (Integer) through(ActivityTaskManagerHook.getInstance().getProxy(), "startActivity", intent);
    }

    private List<String> targets(Intent intent) throws Exception {
        List<ResolveInfo> list = ParceledListSliceHelper.unwrap(through(PackageManagerHook.getInstance().getProxy(), "queryIntentActivities", intent));
        return list.stream().map(r -> r.activityInfo.packageName).collect(Collectors.toList());
    }

    private boolean refusedFrom(String caller) {
        Intent intent = new Intent().putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + caller));
        return Robolectric.buildActivity(Activity.class, intent).create().get().isFinishing();
    }

    private void shareRestriction() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        assertEquals(-96, start(new Intent(send).setPackage("com.other.app")));
        assertNotEquals(-96, start(new Intent(send).setPackage("com.allowed.app")));
        assertNotEquals(-96, start(new Intent(send).setPackage("com.secure.app")));
        assertEquals(-96, start(new Intent(send).setPackage("com.low.app")));
        assertNotEquals(-96, start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage("com.launcher")));
        assertTrue(refusedFrom("com.other.app"));
        assertFalse(refusedFrom("com.secure.app"));
        assertEquals(Arrays.asList("com.allowed.app", "com.secure.app"), targets(send));

        ConfigManager.updatePolicy("{\"clipboard\":{\"enable\":true,\"mode\":4,\"copyLength\":5},\"share_restriction\":{\"enable\":true,\"mode\":3}}");
        assertNotEquals(-96, start(new Intent(send).setPackage("com.other.app")));
        assertFalse(refusedFrom("com.other.app"));
        assertEquals(Arrays.asList("com.other.app", "com.allowed.app"), targets(send));
    }
}
