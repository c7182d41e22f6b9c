// The start: a short example that does the host app runtime's part (see README). Under Robolectric it creates
// the app and the host activity, runs the hooks BuildConfig names, registers the modules, then reads page calls
// from standard input, one a line, and prints what comes back.
package start;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import com.garsadex.sdk.sandbox.business.Garsadex_f.Garsadex_k.ParceledListSliceHelper;
import com.garsadex.sdk.sandbox.business.file.jni.CryptoFilesManager;
import io.dcloud.uniappxv.runtime.HostActivity;
import io.dcloud.uts.JSON;
import io.dcloud.uts.UTSAndroid;
import io.dcloud.uts.UTSArray;
import io.dcloud.uts.UTSBridge;
import io.dcloud.uts.UTSCallback;
import io.dcloud.uts.UTSJSONObject;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class Start {
    /** Where the start prints; a test may swap it. */
    public static PrintStream out = System.out;

    private final Map<Integer, Object> returned = new HashMap<>();
    private Application app;
    private Intent lastStarted;
    private int broadcastsSeen;

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(Start.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        boot();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        int n = 0;
        for (String line; (line = in.readLine()) != null; ) handle(++n, line);
    }

    /** The host's part: app, hooks, module registration, then its activity. */
    public void boot() throws Exception {
        app = RuntimeEnvironment.getApplication();
        UTSAndroid.app = app;
        // the phone's user has allowed every permission the manifest asks for
        Shadows.shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        SystemServices.install(app);
        for (String hook : jdit.store.BuildConfig.UTSHooksClassArray) {
            Class<?> c = Class.forName(hook);
            c.getMethod("onCreate", Application.class).invoke(c.getDeclaredConstructor().newInstance(), app);
        }
        io.dcloud.uts.generated.StaticUTSAutoRegister.registerAll();
        Robolectric.buildActivity(HostActivity.class).setup();
        ShadowLooper.idleMainLooper();
    }

    /**
     * One input line: a page call, `wait MS`, `native CLASS.METHOD [args]`, `listen` (opens a local port, which
     * stays open, and returns its number), `open ACTIVITY [JSON string extras]` (another app's activity, as the
     * user opens it; prints whether it finished at once) or `service NAME|N.FIELD METHOD [args]` (a call on the
     * system service object the app's process holds, or on a field of line N's result); prints what comes back.
     */
    public void handle(int n, String line) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) return;
        String[] parts = line.split("\\s+", 3);
        Object value;
        try {
            if (parts[0].equals("wait")) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(parts[1])));
                value = null;
            } else if (parts[0].equals("listen")) {
                value = new java.net.ServerSocket(0).getLocalPort();
            } else if (parts[0].equals("open")) {
                Intent i = new Intent(app, Class.forName(parts[1]));
                putExtras(i, new JSONObject(parts.length > 2 ? parts[2] : "{}"));
                value = Robolectric.buildActivity(Class.forName(parts[1]).asSubclass(android.app.Activity.class), i).setup().get();
                value = ((android.app.Activity) value).isFinishing() ? "finished" : "open";
            } else if (parts[0].equals("service")) {
                String[] call = line.split("\\s+", 4);
                value = callService(call[1], call[2], call.length > 3 ? new JSONArray(call[3]) : new JSONArray());
            } else if (parts[0].equals("native")) {
                String rest = line.substring(line.indexOf(parts[1]) + parts[1].length()).trim();
                value = callNative(parts[1], args(rest));
            } else {
                value = UTSBridge.call(parts[0], Integer.parseInt(parts[1]), args(parts.length > 2 ? parts[2] : ""));
            }
            returned.put(n, value);
            ShadowLooper.idleMainLooper();
            print(n + ": " + show(value));
            printStarted();
            printBroadcasts();
        } catch (Throwable t) {
            while (t instanceof InvocationTargetException && t.getCause() != null) t = t.getCause();
            ShadowLooper.idleMainLooper();
            print(n + ": error " + t.getClass().getName() + ": " + t.getMessage());
        }
    }

    /** The broadcasts the app sent since the last line. */
    private void printBroadcasts() {
        java.util.List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        for (; broadcastsSeen < sent.size(); broadcastsSeen++) {
            if (!SystemServices.DELIVERED.contains(sent.get(broadcastsSeen))) print("sent broadcast " + sent.get(broadcastsSeen).getAction());
        }
    }

    /** What the host activity was last asked to start, once; for a chooser, the intent it offers. */
    private void printStarted() {
        Intent i = HostActivity.current == null ? null : Shadows.shadowOf(HostActivity.current).peekNextStartedActivity();
        if (i == null || i == lastStarted) return;
        lastStarted = i;
        Intent shown = i.hasExtra(Intent.EXTRA_INTENT) ? i.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class) : i;
        print("started " + i.getAction() + ": " + shown.getAction() + " " + shown.getType() + " "
                + shown.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class) + " flags=0x" + Integer.toHexString(shown.getFlags()));
    }

    /** The system service object the app's process holds under the name (the hook's proxy once one is installed). */
    private Object serviceObject(String name) throws Exception {
        int dot = name.indexOf('.');
        if (dot > 0) {
            Object result = returned.get(Integer.parseInt(name.substring(0, dot)));
            return SystemServices.get(result.getClass(), name.substring(dot + 1), result);
        }
        switch (name) {
            case "clipboard": return SystemServices.get(android.content.ClipboardManager.class, "mService", app.getSystemService(android.content.ClipboardManager.class));
            case "package": return SystemServices.get(Class.forName("android.app.ActivityThread"), "sPackageManager", null);
            case "mount": return SystemServices.get(StorageManager.class, "mStorageManager", app.getSystemService(StorageManager.class));
            default:
                Class<?> manager = Class.forName(name.equals("activity") ? "android.app.ActivityManager" : "android.app.ActivityTaskManager");
                Object singleton = SystemServices.get(manager, name.equals("activity") ? "IActivityManagerSingleton" : "IActivityTaskManagerSingleton", null);
                return SystemServices.get(Class.forName("android.util.Singleton"), "mInstance", singleton);
        }
    }

    /** Calls the method by name; argument i goes to parameter i, and the rest get zero or null. */
    private Object callService(String name, String method, JSONArray json) throws Exception {
        Object target = serviceObject(name);
        for (Method m : target.getClass().getMethods()) {
            if (!m.getName().equals(method) || m.getParameterCount() < json.length()) continue;
            Object[] a = new Object[m.getParameterCount()];
            for (int i = 0; i < a.length; i++) {
                a[i] = i < json.length() ? coerce(serviceArg(json.get(i)), m.getParameterTypes()[i]) : zero(m.getParameterTypes()[i]);
            }
            return m.invoke(target, a);
        }
        throw new NoSuchMethodException(name + "." + method);
    }

    /** JSON to a service call's argument, with the forms {"$intent":{action,package,type,data,category,extras}}, {"$clip":TEXT}, {"$uri":URI} and {"$selection":SQL} (a query's arguments). */
    private static Object serviceArg(Object v) throws Exception {
        if (v == JSONObject.NULL) return null;
        if (!(v instanceof JSONObject)) return v;
        JSONObject o = (JSONObject) v;
        if (o.has("$clip")) return android.content.ClipData.newPlainText("text", o.getString("$clip"));
        if (o.has("$uri")) return Uri.parse(o.getString("$uri"));
        if (o.has("$selection")) {
            android.os.Bundle queryArgs = new android.os.Bundle();
            queryArgs.putString(android.content.ContentResolver.QUERY_ARG_SQL_SELECTION, o.getString("$selection"));
            return queryArgs;
        }
        JSONObject i = o.getJSONObject("$intent");
        Intent intent = new Intent(i.optString("action", null)).setPackage(i.optString("package", null));
        if (i.has("data")) intent.setData(Uri.parse(i.getString("data")));
        if (i.has("category")) intent.addCategory(i.getString("category"));
        if (i.has("extras")) putExtras(intent, i.getJSONObject("extras"));
        return i.has("type") ? intent.setType(i.getString("type")) : intent;
    }

    private static void putExtras(Intent intent, JSONObject extras) throws Exception {
        for (Iterator<String> k = extras.keys(); k.hasNext(); ) {
            String key = k.next();
            intent.putExtra(key, extras.getString(key));
        }
    }

    static Object zero(Class<?> t) {
        return t == int.class ? (Object) 0 : t == boolean.class ? (Object) false : t == long.class ? (Object) 0L : null;
    }

    /** What a line returned, as text: a clip's text, list entries' packages, volumes' paths, whether a file was registered as encrypted. */
    private static String show(Object v) throws Exception {
        if (v instanceof android.content.ClipData) return "clip \"" + ((android.content.ClipData) v).getItemAt(0).getText() + "\"";
        if (v instanceof android.content.pm.ParceledListSlice) {
            java.util.List<String> names = new java.util.ArrayList<>();
            for (Object r : ParceledListSliceHelper.unwrap(v)) names.add(((android.content.pm.ResolveInfo) r).activityInfo.packageName);
            return "activities " + names;
        }
        if (v instanceof StorageVolume[]) {
            java.util.List<String> paths = new java.util.ArrayList<>();
            for (StorageVolume s : (StorageVolume[]) v) paths.add(s.getPath());
            return "volumes " + paths;
        }
        if (v instanceof android.os.ParcelFileDescriptor) {
            Object registered = SystemServices.get(CryptoFilesManager.class, "mRemoteDescriptors", CryptoFilesManager.getInstance());
            return "file, registered as encrypted: " + ((java.util.Set<?>) registered).contains(((android.os.ParcelFileDescriptor) v).getFileDescriptor());
        }
        return v instanceof Uri ? v.toString() : JSON.INSTANCE.stringify(v);
    }

    private Object[] args(String json) throws Exception {
        if (json.isEmpty()) return new Object[0];
        JSONArray a = (JSONArray) new JSONTokener(json).nextValue();
        Object[] out = new Object[a.length()];
        for (int i = 0; i < out.length; i++) out[i] = convert(a.get(i));
        return out;
    }

    /** JSON to page values, with the start's special forms. */
    private Object convert(Object v) throws Exception {
        if (v == JSONObject.NULL) return null;
        if ("$app".equals(v)) return app;
        if (v instanceof JSONArray) {
            UTSArray<Object> arr = new UTSArray<>();
            for (int i = 0; i < ((JSONArray) v).length(); i++) arr.add(convert(((JSONArray) v).get(i)));
            return arr;
        }
        if (!(v instanceof JSONObject)) return v;
        JSONObject o = (JSONObject) v;
        if (o.has("$cb")) return callback(o.getString("$cb"));
        if (o.has("$ref") && o.has("+")) return returned.get(o.getInt("$ref")) + o.getString("+");
        if (o.has("$ref")) return returned.get(o.getInt("$ref"));
        if (o.has("$element")) return HostActivity.current.getPage().element(o.getString("$element"), o.optString("tag"));
        UTSJSONObject u = new UTSJSONObject();
        for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
            String k = keys.next();
            u.put(k, convert(o.get(k)));
        }
        return u;
    }

    private static UTSCallback callback(String name) {
        return new UTSCallback() {
            @Override
            public Object invoke(Object... values) {
                print(name + " <- " + JSON.INSTANCE.stringify(values.length == 1 ? values[0] : values));
                return null;
            }
        };
    }

    /** A call the native library makes into Java: a static method, or one on the object the native stand-in holds. */
    private static Object callNative(String target, Object[] args) throws Exception {
        int dot = target.lastIndexOf('.');
        Class<?> c = Class.forName(target.substring(0, dot));
        String name = target.substring(dot + 1);
        for (Method m : c.getDeclaredMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.length) continue;
            Object self = Modifier.isStatic(m.getModifiers()) ? null : NativeObjects.HELD.get(c.getName());
            Object[] a = new Object[args.length];
            for (int i = 0; i < a.length; i++) a[i] = coerce(args[i], m.getParameterTypes()[i]);
            m.setAccessible(true);
            return m.invoke(self, a);
        }
        throw new NoSuchMethodException(target + " with " + args.length + " arguments");
    }

    private static Object coerce(Object v, Class<?> t) {
        if (!(v instanceof Number)) return v;
        Number n = (Number) v;
        if (t == int.class || t == Integer.class) return n.intValue();
        if (t == long.class || t == Long.class) return n.longValue();
        if (t == double.class || t == Double.class) return n.doubleValue();
        if (t == float.class || t == Float.class) return n.floatValue();
        return v;
    }

    static void print(String s) {
        out.println(s);
        out.flush();
    }
}
