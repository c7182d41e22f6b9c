package com.garsadex.sdk.atrust.nativeFileDownload;

import java.util.HashMap;

/** What one download asks for; the native download reads it. Timeout in seconds. */
public class DownloadParams {
	private String mDownloadUrl;
	private String mFilePath;
	private HashMap<String, String> mHeaders = new HashMap<>();
	private int mTimeout;

	public String getDownloadUrl() {
		return mDownloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		mDownloadUrl = downloadUrl;
	}

	public String getFilePath() {
		return mFilePath;
	}

	public void setFilePath(String filePath) {
		mFilePath = filePath;
	}

	public HashMap<String, String> getHeaders() {
		return mHeaders;
	}

	public void setHeaders(HashMap<String, String> headers) {
		mHeaders = headers;
	}

	public int getTimeout() {
		return mTimeout;
	}

	public void setTimeout(int timeout) {
		mTimeout = timeout;
	}
}
