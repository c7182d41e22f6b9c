package com.garsadex.sdk.sandbox;

import static org.junit.Assert.assertEquals;

import android.app.ContentProviderHolder;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.MediaStore;

import com.garsadex.sdk.SFUemSDK;
import com.garsadex.sdk.sandbox.business.ConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.StorageVolumeBuilder;

import start.Start;

/**
 * Sign-in with trent (stubs/native/gateway.json) turns file isolation on; the activity manager the hook
 * wraps is a fake one (Robolectric's content resolver doesn't ask it) whose providers record their calls.
 */
@RunWith(RobolectricTestRunner.class)
public class FileSandboxTest {
    /** authority + " " + method + " " + the call's Uri and selection, as the providers got them. */
    private final List<String> calls = new ArrayList<>();
    private final List<Intent> broadcasts = new ArrayList<>();
    private final List<String> known = new ArrayList<>(List.of("media", "downloads", "com.garsadex.emm.providers.media"));

    private static Object zero(Class<?> t) {
        return t == int.class ? (Object) 0 : t == boolean.class ? (Object) false : t == long.class ? (Object) 0L : null;
    }

    private Object provider(String authority) {
        Class<?> type = android.content.IContentProvider.class;
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            String selection = a.length > 3 && a[3] instanceof Bundle ? ((Bundle) a[3]).getString("android:query-arg-sql-selection") : null;
            calls.add(authority + " " + m.getName() + " " + a[1] + " " + selection);
            if (m.getName().equals("openFile")) return ParcelFileDescriptor.open(new java.io.File(((Uri) a[1]).getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
            return zero(m.getReturnType());
        });
    }

    private Object activityManager() {
        Class<?> type = android.app.IActivityManager.class;
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            if (m.getName().equals("getContentProvider") && known.contains((String) a[2])) {
                ContentProviderHolder holder = new ContentProviderHolder(new ProviderInfo());
                holder.provider = (android.content.IContentProvider) provider((String) a[2]);
                return holder;
            }
            if (m.getName().equals("broadcastIntentWithFeature")) broadcasts.add((Intent) a[2]);
            return zero(m.getReturnType());
        });
    }

    private static StorageVolume volume(String id, boolean removable) {
        return new StorageVolumeBuilder(id, new java.io.File("/storage/" + id), id, Process.myUserHandle(), "mounted").setIsRemovable(removable).build();
    }

    private static Object call(Object target, String name, Object... byType) throws Exception {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                Object[] args = new Object[m.getParameterCount()];
                for (int i = 0; i < args.length; i++) {
                    args[i] = zero(m.getParameterTypes()[i]);
                    for (Object o : byType) if (o != null && m.getParameterTypes()[i].isInstance(o) && args[i] == null) args[i] = o;
                }
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private Object lookup(Object am, String authority) throws Exception {
        Method m = android.app.IActivityManager.class.getMethod("getContentProvider", Class.forName("android.app.IApplicationThread"),
                String.class, String.class, int.class, boolean.class);
        return ((ContentProviderHolder) m.invoke(am, null, "jdit.store", authority, 0, false)).provider;
    }

    @Test
    public void mediaAndDownloadsRedirectedWhileFilePolicyOn() throws Exception {
        Field singleton = android.app.ActivityManager.class.getDeclaredField("IActivityManagerSingleton");
        singleton.setAccessible(true);
        Field instance = Class.forName("android.util.Singleton").getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(singleton.get(null), activityManager());
        PackageInfo media = new PackageInfo();
        media.packageName = "com.garsadex.emm.media";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(media);
        Field storage = StorageManager.class.getDeclaredField("mStorageManager");
        storage.setAccessible(true);
        StorageManager sm = RuntimeEnvironment.getApplication().getSystemService(StorageManager.class);
        Class<?> ism = Class.forName("android.os.storage.IStorageManager");
        storage.set(sm, Proxy.newProxyInstance(ism.getClassLoader(), new Class<?>[]{ism}, (p, m, a) ->
                m.getName().equals("getVolumeList") ? new StorageVolume[]{volume("emulated", false), volume("sdcard1", true)} : zero(m.getReturnType())));

        Start.out = new PrintStream(new ByteArrayOutputStream(), true, "UTF-8");
        SFUemSDK.getInstance().clearLogoutListeners();
        Start start = new Start();
        start.boot();
        start.handle(1, "sanfor-atrust 2");
        start.handle(2, "sanfor-atrust 6 [\"https://127.0.0.1:4433\",\"trent\",\"Trent123\",{\"$cb\":\"signIn\"}]");
        ShadowLooper.idleMainLooper();
        Start.out = System.out;

        Object am = instance.get(singleton.get(null));
        Object images = lookup(am, "media");
        call(images, "query", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        assertEquals("com.garsadex.emm.providers.media query content://com.garsadex.emm.providers.media/external/images/media safe_file = 1",
                calls.get(calls.size() - 1));
        Object downloads = lookup(am, "downloads");
        assertEquals(Uri.parse("content://com.garsadex.dummy_provider/0"), call(downloads, "insert", Uri.parse("content://downloads/my_downloads")));

        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file:///sdcard/a.jpg"));
        call(am, "broadcastIntentWithFeature", scan);
        assertEquals("garsadex.intent.action.MEDIA_SCAN", broadcasts.get(0).getAction());
        assertEquals("com.garsadex.emm.providers.media.MediaScannerReceiver", broadcasts.get(0).getComponent().getClassName());

        java.io.File marked = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "marked");
        java.io.File plain = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "plain");
        java.nio.file.Files.write(marked.toPath(), new byte[]{1});
        java.nio.file.Files.write(plain.toPath(), new byte[]{1});
        natives.ShadowCryptoFilesManager.mark(marked);
        Field registered = com.garsadex.sdk.sandbox.business.file.jni.CryptoFilesManager.class.getDeclaredField("mRemoteDescriptors");
        registered.setAccessible(true);
        for (java.io.File f : new java.io.File[]{marked, plain}) {
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(f.getPath()).build();
            ParcelFileDescriptor pfd = (ParcelFileDescriptor) call(images, "openFile", uri, "r");
            assertEquals(f == marked, ((java.util.Set<?>) registered.get(com.garsadex.sdk.sandbox.business.file.jni.CryptoFilesManager.getInstance())).contains(pfd.getFileDescriptor()));
        }

        StorageVolume[] volumes = (StorageVolume[]) call(storage.get(sm), "getVolumeList");
        assertEquals(1, volumes.length);
        assertEquals("/storage/emulated", volumes[0].getPath());

        ConfigManager.updatePolicy("{\"file_operation\":{\"enable\":false}}");
        int before = calls.size();
        call(lookup(am, "media"), "query", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        assertEquals("media query " + MediaStore.Images.Media.EXTERNAL_CONTENT_URI + " null", calls.get(before));
    }
}
