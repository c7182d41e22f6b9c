package com.garsadex.sdk.atrust.nativeFileDownload.proxy;

import java.util.HashMap;

/** One file download: set headers and timeout, start it, cancel it. */
public interface IFileDownloadProxy {
	void cancel();

	void setHeaders(HashMap<String, String> headers);

	void setTimeout(int timeoutSecond);

	void startDownload();
}
