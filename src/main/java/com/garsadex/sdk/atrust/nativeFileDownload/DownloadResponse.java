package com.garsadex.sdk.atrust.nativeFileDownload;

import java.util.HashMap;

/** How one download ended; the native download makes it. */
public class DownloadResponse {
	private final boolean mSuccess;
	private final String mErrInfo;
	private final String mUrl;
	private final int mResponseCode;
	private final String mFilePath;
	private final HashMap<String, String> mHeaders;

	public DownloadResponse(boolean success, String errInfo, String url, int responseCode, String filePath, HashMap<String, String> headers) {
		mSuccess = success;
		mErrInfo = errInfo;
		mUrl = url;
		mResponseCode = responseCode;
		mFilePath = filePath;
		mHeaders = headers;
	}

	public boolean isSuccess() {
		return mSuccess;
	}

	public String getErrInfo() {
		return mErrInfo;
	}

	public String getUrl() {
		return mUrl;
	}

	public int getResponseCode() {
		return mResponseCode;
	}

	public String getFilePath() {
		return mFilePath;
	}

	public HashMap<String, String> getHeaders() {
		return mHeaders;
	}
}
