package natives;

import com.garsadex.sdk.atrust.nativeFileDownload.DownloadParams;
import com.garsadex.sdk.atrust.nativeFileDownload.DownloadRequest;
import com.garsadex.sdk.atrust.nativeFileDownload.DownloadResponse;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the SDK native library's file download (DownloadRequest's natives): an HTTP GET on its
 * own thread into the file, reporting through DownloadRequest's static progress and result callbacks.
 * A handle is freed once; freeing an unknown handle fails, as a double free would.
 */
@Implements(DownloadRequest.class)
public class ShadowDownloadRequest {
    private static final Map<Long, AtomicBoolean> REQUESTS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(1);

    @Implementation
    protected long download(DownloadParams params, Object requestCallback, Object progressCallback) {
        long ptr = NEXT.getAndIncrement();
        AtomicBoolean cancelled = new AtomicBoolean();
        REQUESTS.put(ptr, cancelled);
        new Thread(() -> DownloadRequest.SdpDownloadFileProxyCallback(get(params, cancelled, progressCallback), requestCallback),
                "download-" + ptr).start();
        return ptr;
    }

    @Implementation
    protected void cancel(long requestPtr) {
        REQUESTS.get(requestPtr).set(true);
    }

    @Implementation
    protected void destroy(long requestPtr) {
        if (REQUESTS.remove(requestPtr) == null) throw new IllegalStateException("request " + requestPtr + " freed twice");
    }

    private static DownloadResponse get(DownloadParams p, AtomicBoolean cancelled, Object progressCallback) {
        int code = 0;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(p.getDownloadUrl()).openConnection();
            c.setConnectTimeout(p.getTimeout() * 1000);
            c.setReadTimeout(p.getTimeout() * 1000);
            if (p.getHeaders() != null) p.getHeaders().forEach(c::setRequestProperty);
            code = c.getResponseCode();
            if (code / 100 != 2) return new DownloadResponse(false, "HTTP " + code, p.getDownloadUrl(), code, null, null);
            long total = c.getContentLengthLong(), now = 0;
            byte[] buf = new byte[8192];
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(p.getFilePath())) {
                for (int n; (n = in.read(buf)) > 0; ) {
                    if (cancelled.get()) return new DownloadResponse(false, "cancelled", p.getDownloadUrl(), code, null, null);
                    out.write(buf, 0, n);
                    now += n;
                    DownloadRequest.SdpDownloadFileProxyProgressCallback(now, total, progressCallback);
                }
            }
            HashMap<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet()) {
                if (h.getKey() != null) headers.put(h.getKey(), String.join(",", h.getValue()));
            }
            return new DownloadResponse(true, null, p.getDownloadUrl(), code, p.getFilePath(), headers);
        } catch (Exception e) {
            return new DownloadResponse(false, e.toString(), p.getDownloadUrl(), code, null, null);
        }
    }
}
