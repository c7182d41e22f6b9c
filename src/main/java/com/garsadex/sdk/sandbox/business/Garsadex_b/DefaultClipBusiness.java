/*
 * Keeps a sandboxed clipboard for the app: hooked clipboard-service calls are answered from an
 * in-memory clip, while the real system clipboard and the clipboards of other secure apps feed
 * into it. System changes arrive through a listener registered on the real service and relayed by
 * a Handler; secure-app clips arrive through ordered and plain broadcasts. The ClipConfig mode
 * bits decide which source becomes the visible clip and what is written back out. The singleton
 * constructor runs init once, before installHooks routes calls into defaultInvoke. clips, latest
 * and currentClip are written by receivers, the Handler and hooked calls without a shared lock.
 */
package com.garsadex.sdk.sandbox.business.Garsadex_b;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipData.Item;
import android.content.ClipDescription;
import android.content.Context;
import android.content.IOnPrimaryClipChangedListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IInterface;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.garsadex.sdk.device.utils.RomUtils;
import com.garsadex.sdk.sandbox.SandboxManager;
import com.garsadex.sdk.sandbox.Garsadex_c.BusinessLog;
import com.garsadex.sdk.sandbox.base.mirror.clip.IClipboard;
import com.garsadex.sdk.sandbox.business.ConfigManager;
import com.garsadex.sdk.sandbox.common.utils.IsolateUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import com.garsadex.sdk.sandbox.Garsadex_a.Garsadex_d.MethodHook;
import com.garsadex.sdk.sandbox.Garsadex_f.Garsadex_b.ClipboardServiceHook;
import com.garsadex.sdk.sandbox.common.LanguageConfig;
import com.garsadex.sdk.sandbox.common.SandboxBusiness;
import com.garsadex.sdk.sandbox.common.utils.SandboxCompat;
import com.garsadex.sdk.sandbox.config.ClipConfig;

/**
 * Mode bits used below: 0x1 writes full clips to the system clipboard (otherwise a truncated copy
 * or nothing), 0x2 lets system clipboard changes become visible, 0x4 broadcasts local copies to
 * secure apps, and 0x8 runs the isolation check on clips from secure apps.
 */
public class DefaultClipBusiness extends SandboxBusiness {
    /**
     * Slot 0 holds the last system clipboard clip and slot 1 the last clip shared by a secure app;
     * either may be null.
     */
    private ClipData[] clips = new ClipData[]{null,null};
    /**
     * Index into clips of the more recent source: 0 after a system change, 1 after a secure-app
     * change or a matching init response.
     */
    private int latest = 0;
    /**
     * The clip every hooked read returns; it may differ from both slots, for example after a local
     * setPrimaryClip or when the isolation placeholder is used.
     */
    private ClipData currentClip = null;
    private ClipConfig config;
    private ClipboardServiceHook hookManager;
    private Context context;
    private final List<IOnPrimaryClipChangedListener> listeners
            = new ArrayList<IOnPrimaryClipChangedListener>();

    /**
     * Package reported as the owner of clips[1]; it is passed to the isolation check.
     */
    private String copiedSecureApp;

    private IInterface clipboardManager;
    /**
     * Set by detectClipboardApis; when the C variant exists the B flags stay false and every
     * real-service call uses the (package, userId) signatures.
     */
    private boolean clipboardCSupported;
    private boolean clipboardBHasSupported;
    private boolean clipboardBGetSupported;
    private String packageName;
    private int userId;

    /**
     * Created by the first getInstance call; the hook manager passed to later calls is ignored.
     */
    private static DefaultClipBusiness sInstance;

    /**
     * Guards the init handshake: only the first response is accepted, and this instance answers
     * other apps' requests only after it has state of its own.
     */
    private boolean initDone = false;
    private final BroadcastReceiver initReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A later response to the same request, or one arriving after a secure change already
            // set initDone, is dropped so older data cannot overwrite newer data.
            if (initDone || intent == null) {
                return;
            }
            initDone = true;
            clips[1] = getClipDataFromIntent(intent);
            copiedSecureApp = getPackageNameFromIntent(intent);
            // When the extra is absent, latest keeps its current value (0 right after init).
            latest = intent.getIntExtra("extra_latest", latest);
            BusinessLog.i("DefaultClipBusiness",
                    "Clipboard Init Done,mLatest: " + latest + ",mLatestCopiedSecureApp: " + copiedSecureApp);
            // The secure clip is applied only when the responder reported it as the newest; no
            // dispatch, because the local listener list is still empty at startup.
            if (latest == 1 && (config.getMode() & 0x8) != 0) {
                updateClipDataForIsolateEvent(copiedSecureApp, false);
            }
        }
    };

    private final BroadcastReceiver requestReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // While not initialised this receiver returns without aborting, so the ordered request
            // continues to lower-priority receivers that may have data.
            if (!initDone || intent == null) {
                return;
            }

            // The first initialised receiver ends the ordered broadcast, so each request gets at
            // most one response.
            abortBroadcast();

            String action = intent.getStringExtra("extra_respond_action");
            if (!TextUtils.isEmpty(action)) {
                Intent respond = new Intent(action);
                putClipDataIntoIntent(respond, clips[1]);
                putPackageNameIntoIntent(respond, copiedSecureApp);
                respond.putExtra("extra_latest", latest);
                ClipboardBusiness.sendToSecureApps(DefaultClipBusiness.this.context, respond, null);
            }
        }
    };

    private final BroadcastReceiver clipChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only changes tagged with a secure app's package are accepted;
            // getPackageNameFromIntent returns null for a null intent.
            if (!ClipboardBusiness.isSecureApp(getPackageNameFromIntent(intent))) {
                return;
            }
            BusinessLog.i("DefaultClipBusiness",
                    "Secure Clipboard Changed: " + SandboxManager.getContext().getPackageName());
            // Marking init as done here makes any init response still in flight be ignored, since
            // this clip is newer.
            initDone = true;
            clips[1] = getClipDataFromIntent(intent);
            latest = 1;
            copiedSecureApp = getPackageNameFromIntent(intent);
            // Without bit 0x8, clips[1] and latest are updated but currentClip and the listeners
            // are left unchanged.
            if ((config.getMode() & 0x8) != 0) {
                updateClipDataForIsolateEvent(copiedSecureApp, true);
            }
        }
    };

    private final BroadcastReceiver switchH5Receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BusinessLog.i("DefaultClipBusiness","onReceive: switch to H5 app ");
            // Only when the app is an H5 app: bit 0x8 re-runs the isolation decision and notifies
            // listeners; otherwise the system clip is shown without a notification.
            if(ConfigManager.isH5App()) {
                if ((config.getMode() & 0x8) != 0) {
                    updateClipDataForIsolateEvent(copiedSecureApp, true);
                } else {
                    currentClip = clips[0];
                }
            }
        }
    };

    /**
     * The no-argument Handler is bound to the Looper of the thread that builds this instance,
     * moving binder callbacks from clipListener onto that thread.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message m) {
            if (m.what == 1) {
                BusinessLog.i("DefaultClipBusiness","System Clipboard Changed");
                ClipData systemClip = getSystemClipData();
                // Clips written by interceptClipData carry a marker, so the echo of this app's own
                // truncated write is ignored and currentClip keeps the full local clip.
                if (isInterceptedClipData(systemClip)) {
                    BusinessLog.i("DefaultClipBusiness","handleMessage isInterceptedClipData:true " + systemClip);
                    return;
                }
                clips[0] = systemClip;
                latest = 0;
                if ((config.getMode() & 0x2) != 0) {
                    currentClip = clips[0];
                    dispatchClipChanged();
                }
            }
        }
    };

    /**
     * Sender and receiver must pick the same storage, so both helpers consult
     * SandboxCompat.isClipDataInIntent: the Intent's ClipData or the "extra_clipdata" parcelable
     * extra.
     */
    private static ClipData getClipDataFromIntent(Intent intent) {
        if (SandboxCompat.isClipDataInIntent()) {
            return intent.getClipData();
        }
        return (ClipData) intent.getParcelableExtra("extra_clipdata");
    }

    private static Intent putClipDataIntoIntent(Intent intent, ClipData clip) {
        if (SandboxCompat.isClipDataInIntent()) {
            intent.setClipData(clip);
        } else {
            intent.putExtra("extra_clipdata", clip);
        }
        return intent;
    }
    private static String getPackageNameFromIntent(Intent intent) {
        if (intent == null) {
            BusinessLog.w("DefaultClipBusiness", "getPackageNameFromIntent failed, reason: intent is null");
            return null;
        }
        return intent.getStringExtra("extra_packagename");
    }

    private static Intent putPackageNameIntoIntent(Intent intent, String packageName) {
        if (intent == null) {
            BusinessLog.w("DefaultClipBusiness", "putPackageNameIntoIntent failed, reason: intent is null");
            return null;
        }
        intent.putExtra("extra_packagename", packageName);
        return intent;
    }

    private DefaultClipBusiness(ClipboardServiceHook hookManager) {
        this.config = (ClipConfig) ConfigManager.getConfig("clipboard");
        this.hookManager = hookManager;
        init();
    }

    public static DefaultClipBusiness getInstance(ClipboardServiceHook hookManager) {
        synchronized (DefaultClipBusiness.class) {
            if (sInstance == null) {
                sInstance = new DefaultClipBusiness(hookManager);
            }
        }
        return sInstance;
    }

    /**
     * Order matters: the manager and API flags must be set before the first getSystemClipData, and
     * the request for secure data is sent before this instance's own requestReceiver is
     * registered.
     */
    private void init() {
        context = SandboxManager.getContext();
        packageName = context.getPackageName();
        clipboardManager = SandboxManager.getBaseClipBoardManager();
        // Android user id derived from the app uid
        userId = context.getApplicationInfo().uid / 100000;
        detectClipboardApis();
        // fill system clip
        clips[0] = getSystemClipData();
        latest = 0;
        if ((config.getMode() & 0x2) != 0) {
            currentClip = clips[0];
        }
        registerRespondReceiver();
        // A random priority from 0 to 999 for each app means concurrent requests are not always
        // answered by the same app first.
        Random random = new Random(System.currentTimeMillis());
        IntentFilter requestFilter = new IntentFilter("com.garsadex.action.ACTION_REQUEST_SECURE_CLIPBOARD_DATA");
        requestFilter.setPriority(random.nextInt(1000));
        if(RomUtils.checkVersionAboveAndroid10()){
            context.registerReceiver(requestReceiver, requestFilter,Context.RECEIVER_EXPORTED);
        }else {
            context.registerReceiver(requestReceiver, requestFilter);
        }
        IntentFilter clipFilter = new IntentFilter("com.garsadex.action.ACTION_SECURE_CLIPBOARD_CHANGED");
        if(RomUtils.checkVersionAboveAndroid10()){
            context.registerReceiver(clipChangedReceiver, clipFilter,Context.RECEIVER_EXPORTED);
        }else {
            context.registerReceiver(clipChangedReceiver, clipFilter);
        }
        IntentFilter switchH5Filter = new IntentFilter("com.garsadex.action.ACTION_SECURE_CLIPBOARD_SWITCH_TO_H5");
        if(RomUtils.checkVersionAboveAndroid10()){
            context.registerReceiver(switchH5Receiver, switchH5Filter,Context.RECEIVER_EXPORTED);
        }else {
            context.registerReceiver(switchH5Receiver, switchH5Filter);
        }
        startSystemClipboardMonitor();
    }

    /**
     * With bit 0x2 the isolated view shows the current system clip; otherwise a plain-text
     * placeholder taken from LanguageConfig stands in for the secure clip.
     */
    private void prepareIsolatedClip() {
        if ((config.getMode() & 0x2) != 0) {
            currentClip = getSystemClipData();
        }else {
            ClipData.Item item = new ClipData.Item(LanguageConfig.config.valueN1,null,null);
            currentClip = new ClipData("text",new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN},item);
        }
    }

    /**
     * Picks between the isolated clip and clips[1] for the given owner package; only the caller
     * decides whether listeners hear about it.
     */
    private void updateClipDataForIsolateEvent(String copiedSecureApp, boolean shouldDispatch) {
        if(IsolateUtils.isIsolateForEvent(IsolateUtils.IsolateEvent.ISOLATE_EVENT_PASTEBOARD_IN,copiedSecureApp)) {
            BusinessLog.i("DefaultClipBusiness","updateClipDataForIsolateEvent needIsolateForEvent, ture");
            prepareIsolatedClip();
        } else {
            BusinessLog.i("DefaultClipBusiness","updateClipDataForIsolateEvent needIsolateForEvent, false");
            currentClip = clips[1];
        }
        if (shouldDispatch){
            dispatchClipChanged();
        }
    }
    private final IOnPrimaryClipChangedListener.Stub clipListener
            = new IOnPrimaryClipChangedListener.Stub() {
        @Override
        public void dispatchPrimaryClipChanged() {
            handler.sendEmptyMessage(1);
        }
    };

    /**
     * Listeners are copied under the lock and called outside it, so callbacks that add or remove
     * listeners cannot deadlock or break the loop.
     */
    private void dispatchClipChanged() {
        final Object[] listeners;
        synchronized (this.listeners) {
            if (this.listeners.size() <= 0) {
                return;
            }
            listeners = this.listeners.toArray();
        }

        // Each listener's failure is logged and skipped, so one dead client does not stop
        // notification of the rest.
        for (int i = 0; i < listeners.length; ++i) {
            try {
                ((IOnPrimaryClipChangedListener) listeners[i]).dispatchPrimaryClipChanged();
            } catch (RemoteException e) {
                BusinessLog.e("DefaultClipBusiness","", e);
            } catch (Throwable e) {
                BusinessLog.e("DefaultClipBusiness","", e);
            }
        }
    }

    /**
     * The response action is built from this package name, so responses sent for another app's
     * request do not reach this app's initReceiver.
     */
    private void registerRespondReceiver() {
        String respond_action = context.getPackageName() + ".action.ACTION_RESPOND_SECURE_CLIPBOARD_DATA";
        IntentFilter respondFilter = new IntentFilter(respond_action);
        if(RomUtils.checkVersionAboveAndroid10()){
            context.registerReceiver(initReceiver, respondFilter,Context.RECEIVER_EXPORTED);
        }else {
            context.registerReceiver(initReceiver, respondFilter);
        }
        initDone = false;
        Intent intent = new Intent("com.garsadex.action.ACTION_REQUEST_SECURE_CLIPBOARD_DATA");
        intent.putExtra("extra_respond_action",respond_action);
        // Ordered, so receivers run one at a time by priority and the first initialised one can
        // abort; initReceiver must be registered before this send.
        context.sendOrderedBroadcast(intent, null);
    }

    private void startSystemClipboardMonitor(){
        try{
            // Add uses the B signature only when hasPrimaryClip exists on B, while
            // getSystemClipData keys on getPrimaryClip; the A signature is the fallback.
            if (clipboardCSupported) {
                IClipboard.IClipboardC.addPrimaryClipChangedListener.call(clipboardManager,clipListener,packageName,userId);
            } else if (clipboardBHasSupported) {
                IClipboard.IClipboardB.addPrimaryClipChangedListener.call(clipboardManager,clipListener);
            } else {
                IClipboard.IClipboardA.addPrimaryClipChangedListener.call(clipboardManager,clipListener,packageName);
            }
        } catch (Exception e) {
            BusinessLog.e("DefaultClipBusiness","startSystemClipboardMonitor failed ", e);
        }
    }

    /**
     * Returns null on any failure, which callers treat as an empty system clipboard.
     */
    private ClipData getSystemClipData(){
        try{
            if (clipboardCSupported) {
                return IClipboard.IClipboardC.getPrimaryClip.call(clipboardManager,packageName,userId);
            } else if (clipboardBGetSupported) {
                return IClipboard.IClipboardB.getPrimaryClip.call(clipboardManager);
            } else {
                return IClipboard.IClipboardA.getPrimaryClip.call(clipboardManager,packageName);
            }
        } catch (Exception e) {
            BusinessLog.e("DefaultClipBusiness","Get SystemClipboard Data Failed", e);
            return null;
        }
    }

    /**
     * A probe that throws counts as absent; C wins outright, otherwise each B method is recorded
     * on its own.
     */
    private void detectClipboardApis(){
        boolean supportC = false;
        boolean supportBGet = false;
        boolean supportBHas = false;
        try{
            supportC = IClipboard.IClipboardC.hasPrimaryClip.isExist();
        } catch (Exception e) {}
        if (supportC){
            clipboardCSupported = true;
            return;
        }
        try {
            supportBGet = IClipboard.IClipboardB.getPrimaryClip.isExist();
        } catch (Exception e) {}
        clipboardBGetSupported = supportBGet;

        try {
            supportBHas = IClipboard.IClipboardB.hasPrimaryClip.isExist();
        } catch (Exception e) {}
        clipboardBHasSupported = supportBHas;
    }

    @Override
    public void installHooks() {
        if (hookManager == null) {
            return;
        }
        // A single catch-all hook whose enablement comes from config.isMethodEnable("hook_all").
        hookManager.addHook(new MethodHook() {
            @Override
            public boolean isEnable() {
                return config.isMethodEnable(getMethodName());
            }

            @Override
            public Object call(Object receiver, Method method, Object... args) {
                return defaultInvoke(receiver, method, args);
            }

            @Override
            public String getMethodName() {
                return "hook_all";
            }
        });
    }

    /**
     * Hooked clipboard methods are served locally by name; the package argument position follows
     * the real signatures and falls back to this app's package when the call carries fewer
     * arguments.
     */
    private Object defaultInvoke(Object receiver, Method method, Object... args) {
        String methodName = method.getName();
        String pkgName = packageName;
        BusinessLog.i("DefaultClipBusiness","defaultInvoke called " + methodName);
        if(methodName.equals("setPrimaryClip")){
            String clientPackageName = args.length >= 2 ? (String) args[1] : pkgName;
            setPrimaryClip((ClipData)args[0], clientPackageName);
            return null;
        }else if (methodName.equals("getPrimaryClip")) {
            String clientPackageName = (args != null && args.length >= 1) ? (String)args[0] : pkgName;
            return getPrimaryClip(clientPackageName);
        }else if (methodName.equals("getPrimaryClipDescription")) {
            String clientPackageName = (args != null && args.length >= 1) ? (String) args[0] : pkgName;
            return getPrimaryClipDescription(clientPackageName);
        }else if (methodName.equals("hasPrimaryClip")) {
            String clientPackageName = (args != null && args.length >= 1) ? (String)args[0] : pkgName;
            return hasPrimaryClip(clientPackageName);
        }else if (methodName.equals("addPrimaryClipChangedListener")) {
            String clientPackageName = args.length >= 2 ? (String)args[1] : pkgName;
            addPrimaryClipChangedListener((IOnPrimaryClipChangedListener)args[0],clientPackageName);
            return null;
        }else if (methodName.equals("removePrimaryClipChangedListener")) {
            removePrimaryClipChangedListener((IOnPrimaryClipChangedListener)args[0]);
            return null;
        }else if (methodName.equals("hasClipboardText")){
            String clientPackageName = (args != null && args.length >= 1) ? (String)args[0] : pkgName;
            return hasClipboardText(clientPackageName);
        }else if (methodName.equals("UpdateClipboardDB")){
            return null;
        }else if (methodName.equals("addData")){
            return null;
        }else if (methodName.equals("getData")){
            return Collections.EMPTY_LIST;
        }
        // Any other method goes to the real service; the reflective invoke wraps service
        // exceptions in InvocationTargetException, which is rethrown unchecked as is.
        try {
            return method.invoke(receiver, args);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Answers from currentClip only; the calling package is not consulted.
     */
    public boolean hasPrimaryClip(String callingPkg) {
        BusinessLog.d("DefaultClipBusiness","hasPrimaryClip");
        return currentClip != null && currentClip.getItemCount() > 0;
    }

    /**
     * The local clip and in-sandbox listeners are updated first, so reads see the new clip even if
     * the system write fails.
     */
    public void setPrimaryClip(ClipData clip, String callingPkg) {
        BusinessLog.d("DefaultClipBusiness","setPrimaryClip");
        currentClip = clip;
        dispatchClipChanged();

        // Bit 0x1 clear: only a truncated, marked copy reaches the system, and with copyLength 0
        // or less the system clipboard is left untouched.
        if((config.getMode() & 0x1) == 0){
            synchronized (this){
                if(config.getCopyLength() > 0){
                    ClipData interceptedClip = interceptClipData(clip);
                    try{
                        if (clipboardCSupported) {
                            IClipboard.IClipboardC.setPrimaryClip.call(clipboardManager,interceptedClip,callingPkg,userId);
                        } else if(clipboardBHasSupported) {
                            IClipboard.IClipboardB.setPrimaryClip.call(clipboardManager, interceptedClip);
                        } else {
                            IClipboard.IClipboardA.setPrimaryClip.call(clipboardManager, interceptedClip,callingPkg);
                        }
                    } catch (Exception e) {
                        BusinessLog.e("DefaultClipBusiness","setPrimaryClip Failed", e);
                    }
                }
            }
        }else{
            // Bit 0x1 set: the clip goes out unchanged; the resulting system change then comes
            // back through the Handler and, with bit 0x2, replaces currentClip and notifies
            // listeners again.
            try{
                if (clipboardCSupported) {
                    IClipboard.IClipboardC.setPrimaryClip.call(clipboardManager,clip,callingPkg,userId);
                } else if (clipboardBHasSupported) {
                    IClipboard.IClipboardB.setPrimaryClip.call(clipboardManager,clip);
                } else {
                    IClipboard.IClipboardA.setPrimaryClip.call(clipboardManager,clip,callingPkg);
                }
            } catch (Exception e) {
                BusinessLog.e("DefaultClipBusiness","setPrimaryClip Failed", e);
            }
        }

        // The full clip, not the truncated one, is shared with secure apps.
        if((config.getMode() & 0x4) != 0){
            Intent intent = new Intent("com.garsadex.action.ACTION_SECURE_CLIPBOARD_CHANGED");
            putClipDataIntoIntent(intent, clip);
            putPackageNameIntoIntent(intent, ConfigManager.getPackageId());    //设置剪贴板所属的安全域应用
            ClipboardBusiness.sendToSecureApps(context, intent, packageName);
        }
    }

    public ClipData getPrimaryClip(String callingPkg) {
        BusinessLog.d("DefaultClipBusiness","getPrimaryClip");
        return currentClip;
    }

    private ClipDescription getPrimaryClipDescription(String callingPackage) {
        if (currentClip != null) {
            return currentClip.getDescription();
        }
        return null;
    }

    /**
     * Same outbound rule as setPrimaryClip: truncated copy, null when copyLength is 0 or less, or
     * the input unchanged when bit 0x1 is set.
     */
    public ClipData filterClipData(ClipData data){
        if((config.getMode() & 0x1) == 0){
            if(config.getCopyLength() > 0){
                return interceptClipData(data);
            }
            return null;
        }else{
            return data;
        }
    }

    /**
     * True only for a clip whose first item carries an Intent with the marker set by
     * interceptClipData.
     */
    private boolean isInterceptedClipData(ClipData inputClipData){
        if(inputClipData == null){
            BusinessLog.w("DefaultClipBusiness", "isInterceptedClipData clipdata is null");
            return false;
        }

        if(inputClipData.getItemCount() < 1){
            return false;
        }
        Item item = getFirstItem(inputClipData);
        if(item == null){
            return false;
        }

        Intent itemIntent = item.getIntent();
        if(itemIntent == null){
            return false;
        }
        return itemIntent.getBooleanExtra("is_interceptedClipData", false);
    }

    /**
     * Only the first item's text survives, cut to copyLength characters; for example copyLength 5
     * turns "HelloWorld" into "Hello". A non-text first item yields an item with null text.
     */
    private ClipData interceptClipData(ClipData inputClipData){
        if(inputClipData == null){
            BusinessLog.w("DefaultClipBusiness", "interceptClipData clipdata is null");
            return null;
        }

        CharSequence originalText = getTextFromClip(inputClipData);
        synchronized (this){
            if(config.getCopyLength() > 0){
                if(originalText != null && originalText.length()>config.getCopyLength()) {
                    originalText = originalText.subSequence(0,config.getCopyLength());
                }
            }
        }
        Intent itemIntent = new Intent();
        // This marker lets the Handler recognise and skip the system change caused by this write.
        itemIntent.putExtra("is_interceptedClipData", true);
        Item item = new Item(originalText,itemIntent,null);
        ClipData interceptedClipData = new ClipData("text",new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN},item);
        return interceptedClipData;
    }

    /**
     * Only the first item is checked; it must have non-empty text.
     */
    private boolean hasClipboardText(String callingPackage) {
        BusinessLog.d("DefaultClipBusiness", "hasClipboardText");
        return currentClip != null && currentClip.getItemCount() > 0 && !TextUtils.isEmpty(currentClip.getItemAt(0).getText());
    }

    /**
     * Duplicates are allowed, so a listener added twice is notified twice until it is removed
     * twice.
     */
    private void addPrimaryClipChangedListener(IOnPrimaryClipChangedListener listener, String callingPack) {
        BusinessLog.d("DefaultClipBusiness","addPrimaryClipChangedListener");
        synchronized(this.listeners) {
            this.listeners.add(listener);
        }
    }

    private void removePrimaryClipChangedListener(IOnPrimaryClipChangedListener listener) {
        BusinessLog.d("DefaultClipBusiness","removePrimaryClipChangedListener");
        synchronized(this.listeners) {
            this.listeners.remove(listener);
        }
    }

    private CharSequence getTextFromClip(ClipData clip) {
        Item item = getFirstItem(clip);
        return item != null?item.getText():null;
    }

    /**
     * clip must not be null; an empty clip gives null.
     */
    private Item getFirstItem(ClipData clip) {
        return clip.getItemCount() > 0?clip.getItemAt(0):null;
    }

    /**
     * T is inferred as RuntimeException at the call site, so any Throwable, checked or not,
     * escapes without a throws clause; the method never returns, and the declared return type lets
     * callers write "throw rethrow(e)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
        throw  (T) exception;
    }

}
