/*
 * Intercepts calls made through a content provider proxy and decides, per call, whether they go to
 * the original provider, to a redirect provider, or to a local fallback that returns empty or
 * dummy results. The constructor fixes a mode from the authority, and invoke uses that mode plus
 * configuration to pick a delegate, possibly rewriting the URI and the query selection in args
 * first. After a successful call, descriptors returned by the openFile, openAssetFile and
 * openTypedAssetFile calls are checked. If judged isolated or encrypted, they are registered with
 * CryptoFilesManager.
 */
package com.garsadex.sdk.sandbox.business.Garsadex_c.Garsadex_d;

import android.content.ContentUris;
import android.content.OperationApplicationException;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.garsadex.sdk.appadapter.SFSpecificAppAdapter;
import com.garsadex.sdk.device.utils.RomUtils;
import com.garsadex.sdk.sandbox.SandboxManager;
import com.garsadex.sdk.sandbox.business.ConfigManager;
import com.garsadex.sdk.sandbox.business.file.jni.CryptoFilesManager;
import com.garsadex.sdk.sandbox.common.LanguageConfig;
import com.garsadex.sdk.sandbox.common.Garsadex_i.UriIsolationChecker;
import com.garsadex.sdk.sandbox.common.utils.MethodInvoker;
import com.garsadex.sdk.sandbox.common.utils.SandboxEventReporter;
import com.garsadex.sdk.sandbox.config.FileConfig;
import com.garsadex.sdk.utils.SFLogN;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import com.garsadex.sdk.sandbox.common.Garsadex_i.MediaFilesUris;
import com.garsadex.sdk.sandbox.common.Garsadex_i.SecureMediaUris;
import com.garsadex.sdk.sandbox.common.network.SecureDownloads;
import com.garsadex.sdk.sandbox.common.utils.SandboxPackageNames;

/**
 * Installed as an InvocationHandler, so every proxied provider method arrives in invoke with its
 * raw argument array, which helpers here modify in place before the delegate sees it.
 */
public class ContentProviderHandler implements InvocationHandler {
    private final String authority;
    private final Object originalProvider;
    private final Object redirectProvider;
    /**
     * 1 for the MediaStore or media documents authority, 2 for "downloads", 0 for everything else;
     * mode 0 never redirects because invoke only computes shouldRedirect for modes 1 and 2.
     */
    private final int mode;
    /** Shared by the handlers: the last opened remote file came from a crypto domain. */
    private static volatile boolean sCrypto;

    /**
     * Parallel to TARGET_URIS: a URI starting with SOURCE_URIS[i] is rewritten to start with
     * TARGET_URIS[i], so both arrays must keep the same length and order.
     */
    public static final String[] SOURCE_URIS = {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(),
            MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI.toString(),
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString(),
            MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI.toString(),
            MediaFilesUris.EXTERNAL_FILES.toString()
    };
    public static final String[] TARGET_URIS = {
            SecureMediaUris.IMAGES.toString(),
            SecureMediaUris.IMAGE_THUMBNAILS.toString(),
            SecureMediaUris.VIDEOS.toString(),
            SecureMediaUris.VIDEO_THUMBNAILS.toString(),
            MediaFilesUris.SECURE_EXTERNAL_FILES.toString()
    };

    /**
     * Base for the fake row URI that fallbackInvoke returns from insert, with id 0 appended.
     */
    private static final Uri DUMMY_URI = Uri.parse("content://com.garsadex.dummy_provider/");

    public ContentProviderHandler(String authority, Object provider, Object redirectProvider) {
        this.authority = authority;
        this.originalProvider = provider;
        this.redirectProvider = redirectProvider;
        if (MediaStore.AUTHORITY.equals(authority) || "com.android.providers.media.documents".equals(authority)) {
            this.mode = 1;
        } else if ("downloads".equals(authority)) {
            this.mode = 2;
        } else {
            this.mode = 0;
        }

        // Runs once per handler, before any call is intercepted.
        UriIsolationChecker.getInstance().init(SandboxManager.getContext());
    }

    /**
     * Decides whether a media call may still reach the original provider when no redirect target
     * is usable; the file_operation check returns false first, overriding every later rule.
     */
    private boolean allowPersonalMediaAccess(String method) {
        FileConfig cfg = (FileConfig) ConfigManager.getConfig("file_operation");
        if (cfg.isDenyPersonalMedia()) {
            return false;
        }

        // Below Android 12 (API S) on the brand matched by RomUtils, everything except insert is
        // let through.
        if (RomUtils.checkIsHuaweiBrand() && Build.VERSION.SDK_INT < Build.VERSION_CODES.S && !TextUtils.equals(method, "insert")) {
            SFLogN.info("ContentProviderHandler", "huawei hongmeng2 special allow bypass");
            return true;
        }

        // Read-style calls are allowed; writes fall through to the app-specific checks below.
        if (TextUtils.equals(method, "query") || TextUtils.equals(method, "openTypedAssetFile") || TextUtils.equals(method, "openAssetFile")) {
            return true;
        }

        if (SFSpecificAppAdapter.getInstance().isJjccbApp()) {
            return true;
        }

        if (SandboxPackageNames.isMicrosoftOffice(SandboxManager.getContext().getPackageName())) {
            return true;
        }

        if (SandboxPackageNames.isWpsOffice(SandboxManager.getContext().getPackageName())) {
            return true;
        }

        return false;
    }

    /**
     * Takes the URI from args[1], or from args[2] if index 1 is not a Uri. Indexing args[2] needs
     * at least three arguments whenever args[1] is not a Uri.
     */
    private void handleOpenFileEvent(Object[] args, Object result) {
        ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) result;
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Uri uri = null;
        if (args[1] instanceof Uri) {
            uri = (Uri) args[1];
        } else if (args[2] instanceof Uri) {
            uri = (Uri) args[2];
        }

        if (uri == null) {
            SFLogN.error("ContentProviderHandler",
                    "handleOpenFileEvent url is null, maybe the system interface or args has changed, " +
                            "will cause the video play exception,check and read android source,android system code changed");
            return;
        }

        SFLogN.info("ContentProviderHandler", "handleOpenFileEvent uri " + uri);
        handleRemoteOpenEvent(fileDescriptor, uri);
    }

    /**
     * Rewrites only the first Uri found in args and returns true only when it was replaced, so
     * invoke switches to the redirect provider only for recognised media URIs.
     */
    private boolean redirectUri(Object[] args) {
        if (args == null || args.length == 0) {
            return false;
        }
        boolean ok = false;
        String replacement = null;
        int index = 0;
        // index is kept after the loop because the rewritten Uri must be stored back into the same
        // slot.
        for (index = 0; index < args.length; index++) {
            if (args[index] instanceof Uri) {
                ok = true;
                break;
            }
        }
        if (!ok) {
            return false;
        }

        String uriStr = args[index].toString();
        SFLogN.info("ContentProviderHandler", "uri: " + uriStr);
        for (int i = 0; i < SOURCE_URIS.length; ++i) {
            if (uriStr.startsWith(SOURCE_URIS[i])) {
                int begin = SOURCE_URIS[i].length();
                // Guards the prefix match on a boundary. For example, ".../images/media/42" has
                // '/' after the prefix and maps to TARGET_URIS[0] + "/42", while
                // ".../images/media2" has '2' there and is skipped. An exact match or a query part
                // like "?limit=1" is still accepted.
                if (uriStr.length() > begin && uriStr.charAt(begin) != '/' && uriStr.charAt(begin) != '?') {
                    continue;
                }
                replacement = TARGET_URIS[i] + uriStr.substring(begin);
                break;
            }
        }
        SFLogN.info("ContentProviderHandler", "replacement: " + replacement);
        if (replacement == null) {
            return false;
        }

        args[index] = Uri.parse(replacement);
        return true;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        String funcName = method.getName();
        // Starts on the original provider, so mode 0 and any call where shouldRedirect is false go
        // straight through unchanged.
        Object delegate = originalProvider;

        boolean shouldRedirect = false;
        if (mode == 2) {
            shouldRedirect = SecureDownloads.getInstance().isRedirectEnabled();
        } else if (mode == 1) {
            shouldRedirect = ConfigManager.getConfig("file_operation").isEnabled();
        }
        if (shouldRedirect) {
            SFLogN.info("ContentProviderHandler", "ContentProviderHandler shouldRedirect is true");
            // For media (mode 1) the redirect provider counts as usable only while that package is
            // installed; otherwise the else branch treats it as absent.
            if (redirectProvider != null && !(mode == 1 && !CryptoFilesManager.checkPackageInstalled("com.garsadex.emm.media"))) {
                // When the URI is not a mapped media URI, delegate stays the original provider
                // even though redirection was requested.
                if (redirectUri(args)) {
                    if (mode == 1 && funcName.equals("query") && !CryptoFilesManager.getInstance().isEnableDomainFile()) {
                        // Adds "safe_file = 1" to the query selection; this runs only after the
                        // URI was rewritten and only for media calls.
                        applyFileSelection(args);
                    }
                    delegate = redirectProvider;
                }

            } else {
                SFLogN.warn("ContentProviderHandler",
                        "mRedirectProvider is null, maybe not install SafeComponent yet. mAuthority:" + this.authority + " funcName = " + funcName);
                if (mode == 1 && allowPersonalMediaAccess(funcName)) {
                    SFLogN.info("ContentProviderHandler", "allow query personal media file");
                    delegate = originalProvider;
                } else {
                    // A null delegate here is what sends the call to fallbackInvoke below.
                    delegate = null;
                }
            }
        }

        if (shouldRedirect && delegate == null) {
            SFLogN.warn("ContentProviderHandler", "shouldRedirect=true but delegate=null, maybe not install SafeComponent yet");
            return fallbackInvoke(method, args);
        }

        // MethodInvoker.invoke receives the delegate, method and possibly modified args; its return
        // value is what the caller gets.
        Object res = MethodInvoker.invoke(delegate, method, args);
        if (res == null) {
            SFLogN.error("ContentProviderHandler", "result is null " + method.getName());
            return null;
        }

        // File descriptor checks depend on file_operation alone, so they also run for calls that
        // were never redirected.
        if (!ConfigManager.getConfig("file_operation").isEnabled()) {
            SFLogN.info("ContentProviderHandler", "file seperate not configured");
            return res;
        }

        if (funcName.equals("openFile")) {
            handleOpenFileEvent(args, res);
        } else if (funcName.equals("openAssetFile")) {
            handleOpenAssetFileEvent(args, res);
        } else if (funcName.equals("openTypedAssetFile")) {
            handleOpenTypedAssetFileEvent(args, res);
        }
        return res;
    }

    /**
     * Same URI lookup as handleOpenFileEvent, but the result is an AssetFileDescriptor whose
     * underlying descriptor is checked.
     */
    private void handleOpenAssetFileEvent(Object[] args, Object result) {
        AssetFileDescriptor assetFileDescriptor = (AssetFileDescriptor) result;
        FileDescriptor fileDescriptor = assetFileDescriptor.getFileDescriptor();
        Uri uri = null;
        if (args[1] instanceof Uri) {
            uri = (Uri) args[1];
        } else if (args[2] instanceof Uri) {
            uri = (Uri) args[2];
        }

        if (uri == null) {
            SFLogN.error("ContentProviderHandler",
                    "handleOpenAssertFileEvent url is null" +
                            "maybe the system interface or args has changed" +
                            "will cause the video play exception" +
                            "check and read android source" +
                            "android system code changed");
            return;
        }

        SFLogN.info("ContentProviderHandler", "handleOpenAssertFileEvent uri " + uri);
        handleRemoteOpenEvent(fileDescriptor, uri);
    }

    /**
     * Bundle key that modifySelection reads and overwrites on Android O and later, where args[3]
     * holds query arguments instead of a selection string.
     */
    final String selectionKey = "android:query-arg-sql-selection";
    final String selectionArgsKey = "android:query-arg-sql-selection-args";
    final String sortOrderKey = "android:query-arg-sql-sort-order";

    private boolean forceEmptySelection(Object[] args) {
        // A condition that is never true, so the query returns no rows. Combined with an existing
        // selection it gives "( 1 < 0 ) AND (<old>)".
        String addCondition = " 1 < 0 ";
        return modifySelection(args, addCondition);
    }

    private void handleOpenTypedAssetFileEvent(Object[] args, Object result) {
        AssetFileDescriptor assetFileDescriptor = (AssetFileDescriptor) result;
        FileDescriptor fileDescriptor = assetFileDescriptor.getFileDescriptor();
        Uri uri = null;
        if (args[1] instanceof Uri) {
            uri = (Uri) args[1];
        } else if (args[2] instanceof Uri) {
            uri = (Uri) args[2];
        }

        if (uri == null) {
            SFLogN.error("ContentProviderHandler", "handleOpenTypedAssetFileEvent url is null" +
                    "maybe the system interface or args has changed" +
                    "will cause the video play exception" +
                    "check and read android source" +
                    "android system code changed");
            return;
        }

        SFLogN.info("ContentProviderHandler", "handleOpenTypedAssetFileEvent uri " + uri);
        handleRemoteOpenEvent(fileDescriptor, uri);
    }

    /**
     * Invalid descriptors are ignored. A valid one is registered with CryptoFilesManager either
     * directly, when lookup by URI marks it isolated, or after the native encryption check says it
     * is encrypted.
     */
    private void handleRemoteOpenEvent(FileDescriptor fileDescriptor, Uri uri) {
        boolean isValid = fileDescriptor.valid();

        if (isValid) {
            SFLogN.info("ContentProviderHandler",
                    "handleRemoteOpenEvent uri " + uri.getAuthority() + " fileDescriptor=" + fileDescriptor);
            UriIsolationChecker.UriInfo cryptoInfo = UriIsolationChecker.getInstance().getUriInfo(uri);
            // With no info for this URI, a default with isolated false is used and the shared
            // static flag is cleared. The later isCrypto is therefore false unless that flag is
            // set again elsewhere before the check.
            if (cryptoInfo == null) {
                cryptoInfo = new UriIsolationChecker.UriInfo();
                cryptoInfo.isolated = false;
                sCrypto = false;
                SFLogN.warn("ContentProviderHandler", "Cannot get crypto info, set to false");
            }

            final UriIsolationChecker.UriInfo info = cryptoInfo;
            // Isolated files skip the native check entirely, unless domain files are enabled, in
            // which case they go through the isCrypto check below.
            if (info.isolated && !CryptoFilesManager.getInstance().isEnableDomainFile()) {
                SFLogN.info("ContentProviderHandler", "isolated file, add it");
                CryptoFilesManager.getInstance().addRemoteDescriptor(fileDescriptor);
                return;
            }
            final boolean isCrypto = sCrypto || info.isolated;

            boolean isEncrypted = isRemoteFileEncrypted(fileDescriptor, isCrypto);
            if (isEncrypted) {
                SFLogN.info("ContentProviderHandler", "encrypted file, add it");
                CryptoFilesManager.getInstance().addRemoteDescriptor(fileDescriptor);
            }
        }
    }

    // checks the remote file on the main thread
    // return true means the file is encrypted
    // return false means the file is not encrypted
    private static boolean isRemoteFileEncrypted(final FileDescriptor fileDescriptor, final boolean is_crypto) {
        // A thread that is already the main thread must call directly, because posting to its own
        // looper and then blocking would never run the Runnable.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // if invoked on the MainThread, posting to it and waiting below would block the MainThread forever
            return CryptoFilesManager.nativeIsRemoteFileEncrypted(fileDescriptor, is_crypto);
        }

        // A one-element array lets the Runnable pass its result back, since captured locals must
        // be final.
        final boolean[] isEncrypted = {false};
        final ConditionVariable doneSignal = new ConditionVariable();
        SandboxManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                isEncrypted[0] = CryptoFilesManager.nativeIsRemoteFileEncrypted(fileDescriptor, is_crypto);
                doneSignal.open();
            }
        });
        // Blocks the calling thread until the main thread has run the native check and opened the
        // condition. The open also makes the array write visible to this thread.
        doneSignal.block();
        return isEncrypted[0];
    }

    // fallback when no redirect provider is available: returns empty or dummy results
    private Object fallbackInvoke(Method method, Object[] args) throws Throwable {
        String methodStr = method.getName();
        if (methodStr.equals("query")) {
            if (mode != 1) {
                reportEvent();
            }
            Cursor cursor = null;
            try {
                // The returned boolean is ignored; if args cannot be modified, the query still
                // runs with its original selection.
                forceEmptySelection(args);
                cursor = (Cursor) MethodInvoker.invoke(originalProvider, method, args);
                if (cursor != null) {
                    SFLogN.info("ContentProviderHandler", "cursor count:%d columns:%d", cursor.getCount(), cursor.getColumnCount());
                    // The provider may ignore the forced selection. Any rows that still come back
                    // are replaced by an empty MatrixCursor with the same columns, and the real
                    // cursor is closed.
                    if (cursor.getCount() > 0) {
                        SFLogN.info("ContentProviderHandler", "clear unsafe query cursor data!");

                        MatrixCursor newCursor = new MatrixCursor(cursor.getColumnNames());
                        cursor.close();
                        return newCursor;
                    }
                }

                return cursor;
            } catch (Throwable e) {
                SFLogN.info("ContentProviderHandler", "query failed ", e);
            }
            // Any failure during the query, including a failing cast, ends as a null cursor rather
            // than an exception to the caller.
            return null;
        }
        if (methodStr.equals("getType")) {
            return null;
        }
        if (methodStr.equals("insert")) {
            if (mode == 2) {
                reportEvent();
                // Both branches return the same URI; only downloads (mode 2) also reports the
                // event.
                return ContentUris.withAppendedId(DUMMY_URI, 0);
            }

            return ContentUris.withAppendedId(DUMMY_URI, 0);
        }
        if (methodStr.equals("bulkInsert")) {
            return 0;
        }
        if (methodStr.equals("delete")) {
            return 0;
        }
        if (methodStr.equals("update")) {
            return 0;
        }
        if (methodStr.equals("openFile")) {
            throw new FileNotFoundException("not support open file in dummy provider");
        }
        if (methodStr.equals("openAssetFile")) {
            throw new FileNotFoundException("not support open asset file in dummy provider");
        }
        if (methodStr.equals("applyBatch")) {
            throw new OperationApplicationException("not support applyBatch in dummy provider");
        }
        if (methodStr.equals("call")) {
            return null;
        }
        if (methodStr.equals("openTypedAssetFile")) {
            throw new FileNotFoundException("not support open typed asset file in dummy provider");
        } else {
            // Methods not listed above still reach the original provider unchanged.
            return MethodInvoker.invoke(originalProvider, method, args);
        }
    }

    /**
     * Builds a description from the mode, where mode 0 and unknown modes include the authority.
     * Only modes 0 and 2 actually pass it to SandboxEventReporter.report.
     */
    private void reportEvent() {
        String targetContent;
        switch (mode) {
            case 0:
                targetContent = LanguageConfig.config.valueB1 + "(" + authority + ")";
                break;
            case 1:
                targetContent = LanguageConfig.config.valueC1;
                break;
            case 2:
                targetContent = LanguageConfig.config.valueD1;
                break;
            default:
                targetContent = LanguageConfig.config.valueB1 + "(" + authority + ")";
        }
        if (mode != 1) {
            SandboxEventReporter.report(targetContent, 1);
        }
    }

    private boolean applyFileSelection(Object[] args) {
        String addCondition = "safe_file = 1";
        return modifySelection(args, addCondition);
    }

    /**
     * Edits args[3] in place and returns true even if args[3] had an unexpected type and nothing
     * changed. Fewer than four arguments throws inside the try, which is caught and returns false.
     */
    private boolean modifySelection(Object[] args, String addCondition) {
        if (args == null) {
            return false;
        }

        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            String oldSelection = null;
            String newSelection = null;

            if (sdkVersion < Build.VERSION_CODES.O) {
                // args[3] is the "selection" string
                if (args[3] == null || args[3] instanceof String) {
                    oldSelection = (String) args[3];
                    newSelection = combineSelection(oldSelection, addCondition);
                    args[3] = newSelection;
                }
            } else {
                // args[3] is the query-args bundle
                if (args[3] == null || args[3] instanceof Bundle) {
                    Bundle bundle = (Bundle) args[3];
                    if (bundle == null) {
                        // A null bundle is replaced with a new one stored back into args, so the
                        // delegate receives the added condition.
                        bundle = new Bundle();
                        args[3] = bundle;
                    }
                    oldSelection = bundle.getString(selectionKey);
                    newSelection = combineSelection(oldSelection, addCondition);
                    bundle.putString(selectionKey, newSelection);
                }
            }

            SFLogN.info("ContentProviderHandler", "sdk(%d) update select arg [%s]-->[%s]", sdkVersion, oldSelection, newSelection);
            return true;
        } catch (Throwable e) {
            SFLogN.info("ContentProviderHandler", "modifySelection failed ", e);
        }
        return false;
    }

    /**
     * Puts the new condition first, each side parenthesised. For example, "safe_file = 1" with old
     * "_id = ? OR _id = ?" gives "(safe_file = 1) AND (_id = ? OR _id = ?)"; null or empty old yields
     * just the condition.
     */
    private String combineSelection(String oldSelection, String addCondition) {
        if (TextUtils.isEmpty(oldSelection)) {
            return addCondition;
        }
        return "(" + addCondition + ") AND (" + oldSelection + ")";
    }
}
