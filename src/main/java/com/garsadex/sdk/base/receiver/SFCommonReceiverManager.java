/*
 * Keeps one process-wide registry of broadcast receivers registered on a single Context. init must
 * run first to store that Context. Each registration wraps the caller's listener in an inner
 * receiver, registers it with the platform and records it in a list, so unregisterAllReceiver can
 * drop all of them in one pass. A wrapper forwards broadcasts to its listener until destroy clears
 * it.
 */
package com.garsadex.sdk.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.garsadex.sdk.device.utils.RomUtils;
import com.garsadex.sdk.utils.SFLogN;

import java.util.ArrayList;
import java.util.List;

/**
 * SFSDK 广播接收器管理
 */
public class SFCommonReceiverManager {

    private final static String TAG = "SFCommonReceiverManager";

    private Context mContext = null;
    private boolean mInit = false;
    private List<SFCommonReceiver> mGlobalReceiverList = null;


    public static SFCommonReceiverManager getInstance() {
        return SFCommonReceiverManagerHolder.INSTANCE;
    }

    /**
     * Only the first call stores the Context; later calls, even with a different Context, are
     * logged and otherwise ignored.
     */
    public void init(Context context) {
        SFLogN.info(TAG, "init call.");
        if (!mInit) {
            mInit = true;
            mContext = context;
        }
    }

    /**
     * 注册Receiver
     *
     * @param intentFilter    intentFilter
     * @param commonListener  接收到广播的回调接口
     * @return BroadcastReceiver
     */
    public BroadcastReceiver registerReceiver(IntentFilter intentFilter,
                                              SFCommonReceiverListener commonListener) {
        //check参数
        if (intentFilter == null || commonListener == null) {
            throw new RuntimeException("params filter and listener cannot be null");
        }

        if (mContext == null) {
            throw new RuntimeException("mContext is null, SFCommonReceiverManager may not init.");
        }

        SFCommonReceiver broadcastReceiver = new SFCommonReceiver(commonListener);
        // When the RomUtils version check passes, the three-argument overload marks the receiver
        // exported so broadcasts from other apps can reach it; otherwise the older two-argument
        // form is used.
        if (RomUtils.checkVersionAboveAndroid10()) {
            mContext.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(broadcastReceiver, intentFilter);
        }

        // Recording the wrapper is what lets unregisterAllReceiver find it later; the returned
        // object is the handle to pass to unregisterReceiver.
        mGlobalReceiverList.add(broadcastReceiver);
        return broadcastReceiver;
    }

    public void unregisterAllReceiver() {
        if (mContext == null) {
            throw new RuntimeException("mContext is null, SFCommonReceiverManager may not init.");
        }

        // A failure is logged and skipped so one bad receiver does not stop the rest; destroy runs
        // before unregistering so a broadcast already in flight finds a null listener and is
        // dropped.
        for (SFCommonReceiver item : mGlobalReceiverList) {
            try {
                item.destroy();
                mContext.unregisterReceiver(item);
            } catch(Exception e) {
                SFLogN.error2(TAG, "unregisterReceiver error", "", e);
            }
        }
        mGlobalReceiverList.clear();
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (mContext == null) {
            throw new RuntimeException("mContext is null, SFCommonReceiverManager may not init.");
        }
        // The platform call comes first, so if it throws, for example for a receiver that was
        // never registered, the list is left unchanged.
        mContext.unregisterReceiver(receiver);
        mGlobalReceiverList.remove(receiver);
    }

    private SFCommonReceiverManager() {
        mGlobalReceiverList = new ArrayList<>();
    }

    private static final class SFCommonReceiverManagerHolder {
        private static final SFCommonReceiverManager INSTANCE = new SFCommonReceiverManager();
    }

    private class SFCommonReceiver extends BroadcastReceiver {
        private SFCommonReceiverListener mListener;

        public SFCommonReceiver(SFCommonReceiverListener listener) {
            mListener = listener;
        }

        public void destroy() {
            mListener = null;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            SFLogN.info(TAG, "SFCommonReceiver onReceive call, action: " + intent.getAction());
            // Reading the field once into a local keeps the null check and the call on the same
            // reference even if destroy runs in between.
            SFCommonReceiverListener listener = mListener;
            if (listener != null) {
                listener.onReceive(context, intent);
            } else {
                // 如果mListener为null，代表在此之前已经destroy
                SFLogN.warn2(TAG, "SFCommonReceiver onReceive call, can not call mListener.", "mListener is null");
            }
        }
    }


    public interface SFCommonReceiverListener {
        void onReceive(Context context, Intent intent);
    }
}
