/*
 * Redirects file-related activity-manager calls of the sandboxed process to sandbox counterparts.
 * The constructor reads the "file_operation" FileConfig and derives a SecureComponent mode from
 * the current package name. installHooks then adds three MethodHooks to the shared
 * ActivityManagerHook. The getContentProvider hook lets the real call run, then swaps the provider
 * inside the returned holder for a dynamic proxy, which may also carry a provider fetched under a
 * substitute authority. The broadcast hook turns file media-scan requests into a sandbox action
 * sent to a fixed receiver, and the getIntentSender hook rewrites the data URI of the first
 * intent; each hook's isEnable defers to config.isMethodEnable for its method name.
 */
package com.garsadex.sdk.sandbox.business.Garsadex_c;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.garsadex.sdk.sandbox.SandboxManager;
import com.garsadex.sdk.sandbox.base.mirror.ContentProviderHolder;
import com.garsadex.sdk.sandbox.base.mirror.IContentProvider;
import com.garsadex.sdk.sandbox.business.ConfigManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import com.garsadex.sdk.sandbox.Garsadex_a.Garsadex_d.MethodHook;
import com.garsadex.sdk.sandbox.Garsadex_c.BusinessLog;
import com.garsadex.sdk.sandbox.Garsadex_f.Garsadex_a.ActivityManagerHook;
import com.garsadex.sdk.sandbox.business.Garsadex_c.Garsadex_d.ContentProviderHandler;
import com.garsadex.sdk.sandbox.business.Garsadex_c.Garsadex_d.ExternalStorageProviderHandler;
import com.garsadex.sdk.sandbox.common.Garsadex_h.StoragePermission;
import com.garsadex.sdk.sandbox.common.Garsadex_j.SecureComponent;
import com.garsadex.sdk.sandbox.common.SandboxBusiness;
import com.garsadex.sdk.sandbox.common.utils.SandboxCompat;
import com.garsadex.sdk.sandbox.config.FileConfig;

class ContentProviderProxy extends SandboxBusiness {

    /**
     * May be null; each hook method then registers nothing.
     */
    private ActivityManagerHook activityManagerHook;
    private FileConfig config;
    private String packageName;

    /**
     * Set once by initPackageMode and read by the getContentProvider hook. SAFE_MEDIA_SERVICE or
     * SECURE_READER disables the media redirect, and SAFE_DOWNLOADS disables the downloads
     * redirect.
     */
    private SecureComponent mode;

    public ContentProviderProxy(ActivityManagerHook hook) {
        activityManagerHook = hook;
        // config must be assigned here, because every hook's isEnable and call read it.
        config = (FileConfig) ConfigManager.getConfig("file_operation");
        initPackageMode();
    }

    @Override
    public void installHooks() {

        hookGetContentProvider();
        hookSendBroadcastIntent();
        hookGetIntentSender();
    }

    private void hookSendBroadcastIntent() {

        // Captured once when the hook is built, so getMethodName and call agree on which platform
        // signature is in use.
        final int sdkVersion = Build.VERSION.SDK_INT;

        if (activityManagerHook != null) {
            activityManagerHook.addHook(new MethodHook() {

                @Override
                public String getMethodName() {
                    // Below API level 30 the older method name is hooked; from 30 on, the feature
                    // variant is hooked.
                    if (isBeforeAndroid11()) {
                        return "broadcastIntent";
                    }

                    return "broadcastIntentWithFeature";
                }

                @Override
                public boolean isEnable() {
                    return config.isMethodEnable(getMethodName());
                }

                @Override
                public Object call(Object receiver, Method method,
                        Object... args) {
                    config.isEnabled();

                    // broadcastIntentWithFeature has an extra leading argument before the intent
                    int intentPosition;
                    if (isBeforeAndroid11()) {
                        intentPosition = 1;
                    } else {
                        intentPosition = 2;
                    }

                    // Example: on API 29 the intent is args[1]; on API 30 and later it is args[2],
                    // after the extra argument.
                    Intent intent = (Intent) args[intentPosition];
                    String action = intent == null ? null : intent.getAction();
                    // Only scan requests whose data uses the "file" scheme are rewritten. A null
                    // intent, another action, or a content URI passes through unchanged.
                    if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(action) && intent.getData() != null
                            && TextUtils.equals("file", intent.getData().getScheme())) {
                        // Starts the scanner service with the sandbox context before the broadcast
                        // itself is redirected.
                        startMediaScannerService(SandboxManager.getContext());
                        BusinessLog.i("ContentProviderProxy",
                                "hook sendBroadcastIntent, use action garsadex.intent.action.MEDIA_SCAN replace android.intent.action.MEDIA_SCANNER_SCAN_FILE.");

                        intent.setAction("garsadex.intent.action.MEDIA_SCAN");
                        // The broadcast also reaches the receiver's package when it has not been
                        // started.
                        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

                        // An explicit component makes the rewritten broadcast go to this one
                        // receiver only.
                        intent.setComponent(new ComponentName("com.garsadex.emm.media",
                                "com.garsadex.emm.providers.media.MediaScannerReceiver"));

                        args[intentPosition] = intent;
                    }

                    // The real method runs with args that may have been modified above.
                    return super.call(receiver, method, args);
                }

                private boolean isBeforeAndroid11() {
                    return sdkVersion < 30;
                }
            });
        }

    }

    private void hookGetContentProvider() {

        if (activityManagerHook != null) {
            activityManagerHook.addHook(new MethodHook() {

                @Override
                public String getMethodName() {
                    return "getContentProvider";
                }

                @Override
                public boolean isEnable() {
                    return config.isMethodEnable(getMethodName());
                }

                @Override
                public Object call(Object receiver, Method method,
                        Object... args) {

                    // position of the authority argument depends on the platform signature
                    String authority;
                    // When the platform signature includes a calling package, the authority moves
                    // from index 1 to index 2. The same index is used below when the authority is
                    // substituted.
                    if (SandboxCompat.getContentProviderTakesPackage()) {
                        authority = (String) args[2];
                    } else {
                        authority = (String) args[1];
                    }

                    // Read before the real call. For authorities other than downloads, it decides
                    // whether the returned provider gets wrapped.
                    boolean fileSeparateEnabled = config.isEnabled();
                    // The real provider is always fetched first. The caller receives this holder;
                    // only its provider field may be replaced.
                    Object holder = super.call(receiver, method, args);
                    if (holder == null) {
                        return null;
                    }

                    // The external storage documents provider gets the
                    // ExternalStorageProviderHandler wrapper only when separation is on and
                    // external storage is readable. That path returns at once and skips the media
                    // and downloads logic.
                    if ("com.android.externalstorage.documents".equals(authority)
                            && fileSeparateEnabled
                            && StoragePermission.canReadExternalStorage(SandboxManager.getContext())) {
                        replaceProviderHolder(authority, holder);
                        return holder;
                    }

                    Object redirectHolder = null;
                    // Default case: any other authority is wrapped exactly when separation is
                    // enabled, with a null redirect provider.
                    boolean replaced = fileSeparateEnabled;

                    // Example: "media" in mode NONE with separation on. The args are rewritten to
                    // the sandbox media authority, a second call fetches that holder, and the
                    // original provider is wrapped together with the redirect provider.
                    if ("media".equals(authority)) {
                        // The sandbox's own media and reader packages keep the real media provider
                        // unwrapped, even with separation enabled.
                        if (mode == SecureComponent.SAFE_MEDIA_SERVICE
                                || mode == SecureComponent.SECURE_READER) {
                            replaced = false;
                            BusinessLog.i("ContentProviderProxy",
                                    "no need redirect mediaProvider for safe media!");
                        } else {
                            if (SandboxCompat.getContentProviderTakesPackage()) {
                                args[2] = "com.garsadex.emm.providers.media";
                            } else {
                                args[1] = "com.garsadex.emm.providers.media";
                            }

                            // args now carry the substituted authority, so this second call
                            // returns the redirect holder, which may be null.
                            redirectHolder = super.call(receiver, method, args);

                            BusinessLog.i("ContentProviderProxy",
                                    "redirectHolder " + redirectHolder);

                        }

                    } else {
                        if (mode != SecureComponent.SAFE_DOWNLOADS
                                && "downloads".equals(authority)) {
                            BusinessLog.i("ContentProviderProxy",
                                    "DownloadProvider detected");
                            if (SandboxCompat.getContentProviderTakesPackage()) {
                                args[2] = "garsadex_downloads";
                            } else {
                                args[1] = "garsadex_downloads";
                            }

                            redirectHolder = super.call(receiver, method, args);

                            BusinessLog.i("ContentProviderProxy",
                                    "redirectHolder " + redirectHolder);
                            replaced = true;
                        }
                    }

                    if (replaced) {
                        // authority still holds the value read before args were rewritten, so the
                        // handler sees the original authority.
                        replaceContentProvider(authority, holder, redirectHolder);
                    }

                    return holder;
                }

            });
        }
    }

    private void hookGetIntentSender() {

        if (activityManagerHook != null) {
            activityManagerHook.addHook(new MethodHook() {

                @Override
                public String getMethodName() {
                    return "getIntentSender";
                }

                @Override
                public boolean isEnable() {
                    return config.isMethodEnable(getMethodName());
                }

                @Override
                public Object call(Object receiver, Method method,
                        Object... args) {
                    BusinessLog.d("ContentProviderProxy", "hookGetIntentSender called");

                    Intent[] intents;
                    // The intent array is expected at args[5]. Shorter args or a null entry leave
                    // the call untouched.
                    if (args.length >= 6 && args[5] != null) {
                        intents = (Intent[]) args[5];
                    } else {
                        BusinessLog.e("ContentProviderProxy",
                                "hookGetIntentSender do nothing",
                                "getIntentSender intent[] of args[5] is null");
                        return super.call(receiver, method, args);
                    }

                    if (intents.length <= 0) {
                        BusinessLog.e("ContentProviderProxy",
                                "hookGetIntentSender do nothing",
                                "getIntentSender intent[] is empty");
                        return super.call(receiver, method, args);
                    }

                    BusinessLog.d("ContentProviderProxy",
                            "hookGetIntentSender " + intents[0]);

                    // Only the first intent is rewritten; any further intents keep their URIs.
                    final Intent intent = intents[0];
                    modifyIntentUri(intent);
                    BusinessLog.i("ContentProviderProxy", "Final Intent:" + intent);

                    return super.call(receiver, method, args);
                }

            });
        }

    }

    private void initPackageMode() {
        // Example: the listed media package gets SAFE_MEDIA_SERVICE, and any unlisted package gets
        // NONE.
        packageName = SandboxManager.getPackageName();

        if ("com.garsadex.emm.media".equals(packageName)) {
            mode = SecureComponent.SAFE_MEDIA_SERVICE;
        } else if ("com.garsadex.providers.downloads".equals(packageName)) {
            mode = SecureComponent.SAFE_DOWNLOADS;
        } else if ("com.garsadex.securereader".equals(packageName)) {
            mode = SecureComponent.SECURE_READER;
        } else {
            mode = SecureComponent.NONE;
        }
    }

    /**
     * Rewrites the intent's data URI in place by prefix substitution and keeps its MIME type. A
     * null intent, a missing URI or an empty authority leaves the intent unchanged.
     */
    private void modifyIntentUri(final Intent intent) {
        if (null == intent) {
            BusinessLog.i("ContentProviderProxy",
                    "intent is null, no need modifyIntentURI");
            return;
        }

        final Uri uri = intent.getData();

        if (null == uri || TextUtils.isEmpty(uri.getAuthority())) {
            BusinessLog.i("ContentProviderProxy",
                    "uri or authority is null, no need modifyIntentURI: " + uri);
            return;
        }

        String uriStr = uri.toString();
        BusinessLog.d("ContentProviderProxy",
                "Authority = " + uri.getAuthority() + ", uri = " + uriStr);

        // replace the first matching uri prefix with its counterpart
        String[] prefixes = ContentProviderHandler.SOURCE_URIS;
        String[] replacements = ContentProviderHandler.TARGET_URIS;
        // SOURCE_URIS and TARGET_URIS are parallel arrays matched by index. Only the first
        // matching prefix is applied, so their order decides which entry wins when prefixes
        // overlap.
        for (int i = 0; i < prefixes.length; i++) {
            if (uriStr.startsWith(prefixes[i])) {
                // setData alone would clear the MIME type, so the current type is passed back in
                // with the new URI.
                intent.setDataAndType(Uri.parse(uriStr.replaceFirst(prefixes[i], replacements[i])),
                        intent.getType());
                break;
            }
        }

    }

    /**
     * Wraps the holder's provider in a dynamic proxy over IContentProvider.TYPE, whose
     * ContentProviderHandler gets both the original and the redirect provider. The holder is
     * changed in place through reflection; any exception is logged and the holder stays unchanged.
     */
    private void replaceContentProvider(String authority, Object holder,
                                        Object redirectHolder) {
        try {

            Object provider = ContentProviderHolder.provider.get(holder);
            // A holder without a provider is left as it is.
            if (provider == null) {
                return;
            }

            Object redirectProvider = null;
            if (redirectHolder != null) {
                redirectProvider = ContentProviderHolder.provider.get(redirectHolder);
            }

            Class<?>[] classes = new Class<?>[]{
                    IContentProvider.TYPE
            };
            InvocationHandler handler = new ContentProviderHandler(authority, provider,
                    redirectProvider);

            // The proxy is defined in the interface's own class loader, so that loader can resolve
            // the interface type.
            ClassLoader loader = IContentProvider.TYPE.getClassLoader();
            Object contentProviderProxy = Proxy.newProxyInstance(loader, classes, handler);

            // Writing the proxy back means later calls through this holder reach the handler.
            ContentProviderHolder.provider.set(holder, contentProviderProxy);

        } catch (Exception e) {
            BusinessLog.e("ContentProviderProxy",
                    "replaceContentProvider failed...", e);
        }
    }

    /**
     * Same wrapping as replaceContentProvider, but with ExternalStorageProviderHandler and no
     * redirect provider.
     */
    private static void replaceProviderHolder(String authority, Object holder) {
        try {

            Object provider = ContentProviderHolder.provider.get(holder);
            if (provider == null) {
                return;
            }

            Class<?>[] classes = new Class<?>[]{
                    IContentProvider.TYPE
            };
            InvocationHandler handler = new ExternalStorageProviderHandler(authority, provider);
            ClassLoader loader = IContentProvider.TYPE.getClassLoader();
            Object contentProviderProxy = Proxy.newProxyInstance(loader, classes, handler);
            ContentProviderHolder.provider.set(holder, contentProviderProxy);

        } catch (Exception e) {
            BusinessLog.e("ContentProviderProxy",
                    "replaceContentProvider failed...", e);
        }
    }

    /**
     * Starts the scanner service in the fixed media package by explicit component, from the given
     * context.
     */
    public static void startMediaScannerService(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.garsadex.emm.media",
                "com.garsadex.emm.providers.media.MediaScannerService"));
        context.startService(intent);
    }

}
