// Stand-in for the phone's system services (system_server), part of the start. Robolectric answers the
// clipboard, package, activity and storage managers from its shadows without asking the service objects
// that the sandbox's hooks wrap, so Start.boot puts these in their place before sign-in; each prints what
// reaches it (the activity manager delivers broadcasts to the app's receivers), and hands what it doesn't answer to the object that was there.
package start;

import android.app.Application;
import android.app.ContentProviderHolder;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import com.garsadex.sdk.sandbox.business.Garsadex_f.Garsadex_k.ParceledListSliceHelper;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import natives.ShadowCryptoFilesManager;
import org.robolectric.Shadows;
import org.robolectric.shadows.StorageVolumeBuilder;

public final class SystemServices {
    /** The apps on the phone that take ACTION_SEND. */
    static final String[] SHARE_APPS = {"com.other.app", "com.allowed.app", "com.secure.app"};
    /** The providers on the phone: the platform's media and downloads, the secure media app's. */
    static final List<String> PROVIDERS = List.of("media", "downloads", "com.garsadex.emm.providers.media");
    /** The broadcasts other apps sent to this one through the activity manager. */
    static final java.util.Set<Intent> DELIVERED = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    private static final Object NONE = new Object();

    /** The one clip the clipboard service holds. */
    static ClipData clip;
    /** Where the providers keep their files: marked.jpg, which the secure app's file hook encrypted, and plain.jpg. */
    static File files;

    private interface Answer {
        Object answer(String method, Object[] args) throws Exception;
    }

    private SystemServices() {}

    static void install(Application app) throws Exception {
        clip = null;
        files = new File(app.getCacheDir(), "provider-files");
        files.mkdirs();
        Files.write(new File(files, "marked.jpg").toPath(), new byte[]{1});
        ShadowCryptoFilesManager.mark(new File(files, "marked.jpg"));
        Files.write(new File(files, "plain.jpg").toPath(), new byte[]{1});
        PackageInfo media = new PackageInfo();
        media.packageName = "com.garsadex.emm.media";
        Shadows.shadowOf(app.getPackageManager()).installPackage(media);

        Object clipboard = app.getSystemService(ClipboardManager.class);
        set(ClipboardManager.class, "mService", clipboard, service("android.content.IClipboard", get(ClipboardManager.class, "mService", clipboard), (m, a) -> {
            if (m.equals("setPrimaryClip")) {
                clip = (ClipData) a[0];
                Start.print("system clipboard <- " + clip.getItemAt(0).getText());
                return null;
            }
            if (m.equals("getPrimaryClip")) return clip;
            return m.equals("hasPrimaryClip") ? (Object) (clip != null) : NONE;
        }));

        Class<?> thread = Class.forName("android.app.ActivityThread");
        Object packages = thread.getMethod("getPackageManager").invoke(null);
        set(thread, "sPackageManager", null, service("android.content.pm.IPackageManager", packages, (m, a) -> {
            if (!m.equals("queryIntentActivities")) return NONE;
            List<ResolveInfo> list = new ArrayList<>();
            for (String name : SHARE_APPS) {
                if (!Intent.ACTION_SEND.equals(((Intent) a[0]).getAction())) break;
                ResolveInfo r = new ResolveInfo();
                r.activityInfo = new ActivityInfo();
                r.activityInfo.packageName = name;
                list.add(r);
            }
            return ParceledListSliceHelper.wrap(list);
        }));

        Object singleton = get(android.app.ActivityManager.class, "IActivityManagerSingleton", null);
        Class<?> holder = Class.forName("android.util.Singleton");
        set(holder, "mInstance", singleton, service("android.app.IActivityManager", get(holder, "mInstance", singleton), (m, a) -> {
            if (m.equals("getContentProvider") && PROVIDERS.contains((String) a[2])) {
                ContentProviderHolder h = new ContentProviderHolder(new ProviderInfo());
                h.provider = (android.content.IContentProvider) provider((String) a[2]);
                return h;
            }
            if (!m.equals("broadcastIntentWithFeature")) return NONE;
            Intent i = (Intent) a[2];
            Start.print("system broadcast " + i.getAction() + " " + i.getData() + " to " + i.getComponent());
            DELIVERED.add(i);
            app.sendBroadcast(i);
            return 0;
        }));

        StorageManager storage = app.getSystemService(StorageManager.class);
        set(StorageManager.class, "mStorageManager", storage, service("android.os.storage.IStorageManager", get(StorageManager.class, "mStorageManager", storage),
                (m, a) -> m.equals("getVolumeList") ? new StorageVolume[]{volume("emulated", false), volume("sdcard1", true)} : NONE));
    }

    /** A provider that prints each call; openFile opens the named file from its folder. */
    private static Object provider(String authority) throws Exception {
        return service("android.content.IContentProvider", null, (m, a) -> {
            Object selection = a.length > 3 && a[3] instanceof Bundle ? ((Bundle) a[3]).getString(ContentResolver.QUERY_ARG_SQL_SELECTION) : "";
            Start.print("provider " + authority + " " + m + " " + a[1] + " " + selection);
            if (!m.equals("openFile")) return NONE;
            return ParcelFileDescriptor.open(new File(files, ((Uri) a[1]).getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        });
    }

    private static StorageVolume volume(String id, boolean removable) {
        return new StorageVolumeBuilder(id, new File("/storage/" + id), id, Process.myUserHandle(), "mounted").setIsRemovable(removable).build();
    }

    private static Object service(String type, Object original, Answer answer) throws Exception {
        Class<?> c = Class.forName(type);
        return Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[]{c}, (p, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? (Object) (p == a[0]) : m.getName().equals("hashCode") ? (Object) System.identityHashCode(p) : type;
            }
            Object r = answer.answer(m.getName(), a == null ? new Object[0] : a);
            if (r != NONE) return r;
            if (original == null) return Start.zero(m.getReturnType());
            try {
                return m.invoke(original, a);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }

    static Object get(Class<?> c, String name, Object target) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    private static void set(Class<?> c, String name, Object target, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }
}
