/*
 * Relays topic/content messages between the processes of one app through an app-private broadcast,
 * and hands each accepted message to native code. Construction sets up native state first, then
 * registers a listener with the shared receiver manager. Senders stamp each intent with their
 * process name, pid, main-process status and a marker from native code. The listener drops intents
 * aimed at another package, with a missing or rejected marker, or sent from its own pid. Messages
 * from the main process run in every other process; messages from other processes run only in the
 * main one.
 */
package com.garsadex.sdk.entry;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.garsadex.sdk.Internal.GarsadexCore;
import com.garsadex.sdk.base.receiver.SFCommonReceiverManager;
import com.garsadex.sdk.utils.ProcessCompat;
import com.garsadex.sdk.utils.SFLogN;

public class SFMultiProcessesEntry {
    private final static String TAG = "SFMultiProcessesEntry";
    /**
     * Native handle for all native calls; only doMultiProcessesAction checks it for zero first.
     */
    private final long mNativePtr;

    // 触发sdk多进程功能广播属性
    private final static String ACTION_MULTI_PROCESS_PRO = "com_garsadex_action_multi_process_pro";
    /**
     * Sender and receiver use the same action, category and extra keys, so changing any of them on
     * one side alone stops messages from matching.
     */
    private final static String CATEGORY_MULTI_PROCESS_PRO =
            "com_garsadex_category_multi_process_pro";
    private final static String INTENT_KEY_TOPIC = "key_topic";
    private final static String INTENT_KEY_CONTENT = "key_content";
    private final static String INTENT_KEY_PROCESS_NAME = "key_process_name";
    private final static String INTENT_KEY_PROCESS_ID = "key_process_id";
    private final static String INTENT_KEY_SEND_FROM_MAIN_PROCESS = "key_send_from_main_process";
    private final static String INTENT_KEY_SEND_ENCODE_FLAG = "key_send_encode_flag";

    public SFMultiProcessesEntry(long nativePtr) {
        mNativePtr = nativePtr;
        // Native state is set up before the receiver is registered, so it already exists when a
        // broadcast can arrive.
        initNative(mNativePtr);
        registerMultiProcessesReceiver();
    }

    private void ensureNativePtr() {
        if (0 == mNativePtr) {
            throw new RuntimeException("native\u5f15\u7528\u4e3a\u7a7a! \u53ef\u80fd\u539f\u56e0\n1.\u60a8\u672a\u521d\u59cb\u5316(\u8bf7\u521d\u59cb\u5316)\n2.\u521d\u59cb\u5316\u5931\u8d25(\u68c0\u67e5\u521d\u59cb\u5316\u65f6\u4f20\u5165\u53c2\u6570\u662f\u5426\u6b63\u786e)");
        }
    }


    /**
     * SFMultiProcessesEntry 初始化本地变量
     */
    private native void initNative(long nativePtr);

    /**
     * 获取广播加密标记
     */
    private native String getBroadcastEncodeFlag(long nativePtr);

    /**
     * 执行相应多进程action
     */
    private native void doMultiProcessesActionNative(long nativePtr, String topic, String content);

    /**
     * 接收的广播加密标记是否合法
     */
    private native boolean isBroadcastFlag(long mNativePtr, String encodeflag);


    /**
     * 注册多进程功能广播
     */
    private void registerMultiProcessesReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_MULTI_PROCESS_PRO);
        intentFilter.addCategory(CATEGORY_MULTI_PROCESS_PRO);
        SFCommonReceiverManager.getInstance()
                .registerReceiver(intentFilter, mSFCommonReceiverListener);

        SFLogN.info(TAG, "registerMultiProcessesReceiver done");
    }

    /**
     * 收到功能广播，处理相应功能
     */
    private final SFCommonReceiverManager.SFCommonReceiverListener mSFCommonReceiverListener = new
            SFCommonReceiverManager.SFCommonReceiverListener() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) {
                        SFLogN.warn2(TAG, "onReceive failed.", "intent is null");
                        return;
                    }

                    String action = intent.getAction();
                    String processName = intent.getStringExtra(INTENT_KEY_PROCESS_NAME);
                    // A missing pid reads as -1, which never equals the current pid, so such an
                    // intent is not treated as self-sent.
                    int processId = intent.getIntExtra(INTENT_KEY_PROCESS_ID, -1);
                    String encodeFlag = intent.getStringExtra(INTENT_KEY_SEND_ENCODE_FLAG);
                    String callPackageName = intent.getPackage();
                    SFLogN.info(TAG, "onReceive action:" + action + " processName:" +
                            processName + " processId:" + processId + "  callPackageName: " +
                            callPackageName);

                    // intent.getPackage() is the package the sender targeted, and any value other
                    // than this app's package is ignored.
                    if (!TextUtils.equals(context.getPackageName(), callPackageName)) {
                        SFLogN.info(TAG, "callPackage is not equals:" + callPackageName);
                        return;
                    }
                    if (TextUtils.isEmpty(encodeFlag)) {
                        SFLogN.info(TAG, "encodeFlag is empty");
                        return;
                    }
                    // The marker must also pass native validation; the rule for a valid marker
                    // lives in native code.
                    boolean isLegalFlag = isBroadcastFlag(mNativePtr, encodeFlag);
                    if (!isLegalFlag) {
                        SFLogN.info(TAG, "encodeFlag is error:" + encodeFlag);
                        return;
                    }

                    // 自己发送的广播自己不处理。
                    if (processId != android.os.Process.myPid()) {
                        // 主进程发出的广播其他进程都执行，
                        // 子进程发出的广播只由主进程执行
                        boolean sendFromMainProcess =
                                intent.getBooleanExtra(INTENT_KEY_SEND_FROM_MAIN_PROCESS, false);
                        String topic = intent.getStringExtra(INTENT_KEY_TOPIC);
                        String content = intent.getStringExtra(INTENT_KEY_CONTENT);
                        SFLogN.info(TAG, "onReceive action:" + action + " sendFromMainProcess:" +
                                sendFromMainProcess + " topic:" + topic);
                        // A missing main-process flag reads as false, so such a message is handled
                        // only when this process is the main one.
                        if (sendFromMainProcess) {
                            doMultiProcessesAction(topic, content);
                        } else {
                            // 广播由子进程发出，判断当前进程是否是主进程，是则
                            // 继续执行，若不是则丢弃广播。
                            if (ProcessCompat.isMainProcess(context)) {
                                doMultiProcessesAction(topic, content);
                            } else {
                                SFLogN.info(TAG, "onReceive action:" + action +
                                        ", child process can not do child broadcast");
                            }
                        }

                    } else {
                        SFLogN.info(TAG, "onReceive action:" + action +
                                ", broadcast sent by oneself, do nothing");
                    }
                }
            };

    /**
     * 发送多进程功能广播
     */
    private void sendMultiProcessesBroadcast(String topic, String content) {
        // The context comes from the SDK core; without one no broadcast can be built, and a
        // NullPointerException is thrown.
        Context context = GarsadexCore.getContext();
        if (context == null) {
            throw new NullPointerException("sendOnlineMsg context null");
        }

        SFLogN.info(TAG, "sendMultiProcessesBroadcast call, will sendBroadcast.");
        Intent intent = new Intent();
        intent.setAction(ACTION_MULTI_PROCESS_PRO);
        intent.addCategory(CATEGORY_MULTI_PROCESS_PRO);
        intent.putExtra(INTENT_KEY_TOPIC, topic);
        intent.putExtra(INTENT_KEY_CONTENT, content);
        intent.putExtra(INTENT_KEY_PROCESS_NAME, ProcessCompat.getProcessName());
        // The pid lets the sending process recognise its own broadcast and skip it.
        intent.putExtra(INTENT_KEY_PROCESS_ID, android.os.Process.myPid());
        // Evaluated in the sending process; receivers use it to decide which processes act on the
        // message.
        intent.putExtra(INTENT_KEY_SEND_FROM_MAIN_PROCESS, ProcessCompat.isMainProcess(context));
        // 加密标记，用于广播接收时辨识是否需要执行本进程task
        intent.putExtra(INTENT_KEY_SEND_ENCODE_FLAG, getBroadcastEncodeFlag(mNativePtr));
        // 设置成私有广播
        intent.setPackage(context.getPackageName());
        // Delivery is asynchronous, and every process of this package with the listener registered
        // receives it, the sender included, which then drops it by pid.
        context.sendBroadcast(intent);
    }

    /**
     * 执行相应功能
     */
    private void doMultiProcessesAction(String topic, String content) {
        // Throws if the handle is zero, so a message never reaches native code without one.
        ensureNativePtr();
        doMultiProcessesActionNative(mNativePtr, topic, content);
    }
}
