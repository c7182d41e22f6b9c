/*
 * Bridges Java calls to a native session. init starts one worker thread, gives the session pointer
 * to native code and turns on subscription messages. After that, dispatch posts each native call
 * onto the worker thread and blocks the caller until that call returns. dispatchCallback hands a
 * result string to an SFCallback. subscribleMessageCallback forwards topic messages to the
 * listener set through setSFSubscribleMessageListener.
 */
package com.garsadex.sdk.atrust;

import android.os.Handler;
import android.os.HandlerThread;

import com.garsadex.sdk.base.SFCallback;
import com.garsadex.sdk.base.SFSubscribleMessageListener;
import com.garsadex.sdk.utils.SFLogN;

public class SFBridge {
	public static final String LAUNCH_MODULE = "LaunchService";
	public static final String LAUNCH_ON_APP_LAUNCHED = "onAppLaunched";

	/**
	 * Native session handle given to initBridgeNative during init; the constructor sets it.
	 */
	private long mSessionNativePtr = 0L;
	private boolean mInit = false;
	/**
	 * Monitor shared by callers of dispatch, which wait on it, and the worker thread, which
	 * notifies on it once a posted call has finished.
	 */
	private final Object mLock = new Object();

	private HandlerThread mHandlerThread = null;
	private Handler mWorkHandler = null;
	private static final String TAG = "SFBridge";

	private SFSubscribleMessageListener mSFSubscribleMessageListener = null;

	public SFBridge(long nativeSession) {
		mSessionNativePtr = nativeSession;
	}

	/**
	 * Casts callback to SFCallback. A null callback is only logged, and anything thrown by invoke
	 * is logged and swallowed rather than passed back.
	 */
	private void dispatchCallback(String data, Object callback) {
		if (callback == null) {
			SFLogN.error2(TAG, "callback from C++ but it is empty!", "callback is null");
		} else {
			try {
				((SFCallback) callback).invoke(data);
			} catch (Throwable e) {
				SFLogN.error2(TAG, "callback invoke failed!", "callback error", e);
			}
		}
	}

	private void initWorkHandler() {
		SFLogN.info(TAG, "initWorkHandler called");
		// A single worker thread runs posted dispatches one at a time, in the order they were
		// posted.
		mHandlerThread = new HandlerThread("dispathThread");
		mHandlerThread.start();
		mWorkHandler = new Handler(mHandlerThread.getLooper());
	}

	/**
	 * 订阅消息回调
	 */
	private void subscribleMessageCallback(String topic, String msg) {
		if (mSFSubscribleMessageListener != null) {
			SFLogN.info(TAG, "will onMessageCallback, topic: " + topic);
			mSFSubscribleMessageListener.onMessageCallback(topic, msg);
		} else {
			SFLogN.warn2(TAG, "subscribleMessageCallback can not onMessageCallback, topic: " + topic, "mSFSubscribleMessageListener is null");
		}
	}

	/**
	 * java调用入口，会调用到native侧
	 *
	 * @param module   模块名字
	 * @param method   方法
	 * @param params   参数
	 * @param callback 回调
	 */
	public void dispatch(final String module, final String method, final String params, final SFCallback callback) {
		// A one-element array lets the anonymous Runnable set the flag. The loop below re-checks
		// it, so spurious wakeups and notifications meant for other dispatches are ignored.
		final boolean[] done = {false};
		synchronized (mLock) {
			try {
				SFLogN.info(TAG, "dispatch called, module: " + module + "  method: " + method);
				// Posting while holding mLock does not deadlock: wait() releases the monitor,
				// which lets the worker take mLock to notify.
				mWorkHandler.post(new Runnable() {

					@Override
					public void run() {
						SFLogN.info(TAG, "Runnable called, method=" + method);
						// Runs on the worker without holding mLock, so other threads can enter
						// dispatch and queue calls in the meantime.
						dispatchNative(module, method, params, callback);
						SFLogN.info(TAG, "Runnable called completed! method=" + method);

						synchronized (mLock) {
							try {
								SFLogN.info(TAG, "mLock notifyAll, method=" + method);
								// Wakes every thread waiting on mLock; only this dispatch's caller
								// finds its done flag set.
								done[0] = true;
								mLock.notifyAll();
							} catch (Throwable e) {
								SFLogN.error2(TAG, "synchronized lock notify failed!", "notifyAll error", e);
							}
						}
					}
				});
				while (!done[0]) {
					mLock.wait();
				}
				SFLogN.info(TAG, "mLock wait over, method=" + method);
			} catch (Throwable e) {
				// An interrupt while waiting ends up here, and dispatch returns before the native
				// call has finished.
				SFLogN.error2(TAG, "synchronized lock wait failed!", "synchronized lock wait error", e);
			}
		}
	}

	/**
	 * 做一些初始化工作
	 */
	public void init() {
		SFLogN.info(TAG, "init called");
		// A second init is ignored.
		if (mInit) {
			SFLogN.warn2(TAG, "You have initialized this object and cannot be initialized twice, this time will be ignored!", "");
			return;
		}

		// Order is worker thread, native bridge with the session pointer, then subscriptions.
		// mInit is set only after all three return, so an exception leaves it false.
		initWorkHandler();
		initBridgeNative(this.mSessionNativePtr);
		enableSubscribeMessageNative();
		mInit = true;
	}

	/**
	 * 设置消息回调
	 */
	public void setSFSubscribleMessageListener(SFSubscribleMessageListener listener) {
		SFLogN.info(TAG, "setSFSubscribleMessageListener called");
		// Replacing the listener with null makes subscribleMessageCallback log a warning instead
		// of delivering.
		mSFSubscribleMessageListener = listener;
	}

	private native void dispatchNative(String module, String method, String params, Object callback);

	private native void initBridgeNative(long nativeSession);

	private native void enableSubscribeMessageNative();
}
