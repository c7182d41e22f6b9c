/*
 * Wraps one native file download. asynStart passes the params, an internal completion callback and
 * the progress callback to native download, which returns a request pointer. The static entry
 * points cast the callback object back to SFCallback: completion receives a DownloadResponse, and
 * progress receives now and total. The completion wrapper stores the response, calls the
 * requester's callback and then releases the native request. cancel also releases it, and the
 * synchronized destroy clears the pointer so that release happens once.
 */
package com.garsadex.sdk.atrust.nativeFileDownload;

import com.garsadex.sdk.base.SFCallback;
import com.garsadex.sdk.utils.SFLogN;

import java.util.HashMap;

public class DownloadRequest {

	/**
	 * 0 means there is no live native request. The field is written by asynStart and cleared under
	 * the lock by destroy, possibly on another thread.
	 */
	private volatile long mNativeRequestPtr;

	private static final String TAG = "DownloadRequest.java";

	private SFCallback mRequestCallback;

	private SFCallback mProgressCallback;

	private DownloadParams mParams;

	private DownloadResponse mResponse;

	public DownloadRequest(DownloadParams params, SFCallback requestCallback, SFCallback progressCallback) {
		this.mParams = params;
		this.mRequestCallback = requestCallback;
		this.mProgressCallback = progressCallback;
	}

	/**
	 * Native completion entry. callback is the requestCallback given to download(). Invoke
	 * failures are logged, not rethrown.
	 */
	public static void SdpDownloadFileProxyCallback(DownloadResponse result, Object callback) {
		if (callback == null) {
			SFLogN.error(TAG, "callback from C++ but it is empty!");
		} else {
			try {
				// Failed responses are logged with their error info and are still delivered to the
				// callback.
				if (!result.isSuccess()) {
					SFLogN.warn(TAG, "SdpDownloadFileProxyCallback  errorInfo: " + result.getErrInfo() + ",  url: " + result.getUrl());
				}
				((SFCallback) callback).invoke(result);
				SFLogN.debug(TAG, "callback completed! url = " + result.getUrl());
			} catch (Throwable e) {
				SFLogN.error(TAG, "callback invoke failed!, url=" + result.getUrl() + e.getMessage());
			}
		}
	}

	public static void SdpDownloadFileProxyProgressCallback(long now, long total, Object callback) {
		if (callback == null) {
			SFLogN.error(TAG, "Progress callback from C++ but it is empty!");
		} else {
			try {
				((SFCallback) callback).invoke(now, total);
				// Values are forwarded as two varargs, for example invoke(512, 2048) at a quarter
				// done.
				SFLogN.debug(TAG, "Progress callback , now:" + now + " total = " + total);
			} catch (Throwable e) {
				SFLogN.error(TAG, "Progress callback invoke failed!" + e.getMessage());
			}
		}
	}

	/**
	 * Clearing the pointer after the native destroy means that whichever of cancel or completion
	 * comes second does nothing here.
	 */
	private synchronized void destroy() {
		if (mNativeRequestPtr != 0) {
			destroy(mNativeRequestPtr);
			mNativeRequestPtr = 0;
		}
	}

	public void asynStart() {
		// mResponse is stored before the user callback runs, so getResponse() already works inside
		// it. The native request is then released, even if that callback throws.
		mNativeRequestPtr = download(mParams, new SFCallback() {
			@Override
			public void invoke(Object... args) {
				mResponse = (DownloadResponse)args[0];
				try {
					if (mRequestCallback != null && mResponse != null) {
						mRequestCallback.invoke(mResponse);
					}
				} finally {
					destroy();
				}
			}
		}, mProgressCallback);
	}

	// 取消下载
	public synchronized void cancel() {
		// Returns with nothing to cancel when the request was never started or has already been
		// released.
		if (mNativeRequestPtr == 0) {
			return;
		}

		cancel(mNativeRequestPtr);
		destroy();
	}

	public DownloadResponse getResponse() {
		return mResponse;
	}

	/**
	 * The setters change the current DownloadParams object, which may be shared with the caller;
	 * setParams replaces the object instead.
	 */
	public void setHeaders(HashMap<String, String> headers) {
		mParams.setHeaders(headers);
	}

	public void setTimeout(int timeout) {
		mParams.setTimeout(timeout);
	}

	public void setParams(DownloadParams params) {
		this.mParams = params;
	}

	private native long download(DownloadParams params, Object requestCallback, Object progressCallback);

	private native void destroy(long requestPtr);

	private native void cancel(long requestPtr);
}
