/*
 * Adapts DownloadRequest to IFileDownloadProxy. The constructor puts the URL and target path into
 * DownloadParams, and the setters adjust headers and timeout. startDownload builds a
 * DownloadRequest from these params and starts it. On completion it turns the DownloadResponse
 * into a four-argument result callback.
 */
package com.garsadex.sdk.atrust.nativeFileDownload.proxy;

import com.garsadex.sdk.atrust.nativeFileDownload.DownloadParams;
import com.garsadex.sdk.atrust.nativeFileDownload.DownloadRequest;
import com.garsadex.sdk.atrust.nativeFileDownload.DownloadResponse;
import com.garsadex.sdk.base.SFCallback;
import com.garsadex.sdk.utils.SFLogN;

import java.util.HashMap;

public class SdpDownloadFileProxy implements IFileDownloadProxy{
	/**
	 * Passed by reference into DownloadRequest, so setters called after startDownload change the
	 * same object.
	 */
	private DownloadParams mParams = new DownloadParams();
	private DownloadRequest mRequest;
	private SFCallback mResultCallback;
	private SFCallback mProgressCallback;
	private static final String TAG = "SdpDownloadFileProxy.java";
	public SdpDownloadFileProxy(String url, String filePath, SFCallback resultCallback, SFCallback progressCallback) {
		mParams.setDownloadUrl(url);
		mParams.setFilePath(filePath);
		mResultCallback = resultCallback;
		mProgressCallback = progressCallback;
	}

	@Override
	public void cancel() {
		mRequest.cancel();
	}

	@Override
	public void setHeaders(HashMap<String, String> headers) {
		mParams.setHeaders(headers);
	}

	@Override
	public void setTimeout(int timeoutSecond) {
		mParams.setTimeout(timeoutSecond);
	}

	@Override
	public void startDownload() {
		// Each call creates a new request and replaces mRequest; cancel then acts on the most
		// recent one.
		mRequest = new DownloadRequest(mParams,new SFCallback() {

			@Override
			public void invoke(Object... args) {

				if (mResultCallback == null) {
					SFLogN.error(TAG, "callback is null! will not callback");
					return;
				}

				// The response is read from mRequest instead of args. This works because
				// DownloadRequest's wrapper stores mResponse before it calls this callback.
				DownloadResponse response = mRequest.getResponse();
				if (response == null) {
					SFLogN.error(TAG,"response is null! will not callback!");
					return;
				}

				// On success the result is (code, null, filePath, headers). On failure it is
				// (code, errInfo, null, null), so receivers can tell the two apart by which
				// argument is null.
				if (response.isSuccess()) {
					mResultCallback.invoke(response.getResponseCode(), null, response.getFilePath(), response.getHeaders());
				} else {
					mResultCallback.invoke(response.getResponseCode(), response.getErrInfo(), null, null);
				}
			}
		},mProgressCallback);

		mRequest.asynStart();
	}

}
