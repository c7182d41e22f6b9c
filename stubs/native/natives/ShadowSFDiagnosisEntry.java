package natives;

import android.os.Handler;
import android.os.Looper;

import com.garsadex.sdk.base.SFCallback;
import com.garsadex.sdk.entry.SFDiagnosisEntry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Stands in for the SDK native library's diagnosis (SFDiagnosisEntry's natives): a real DNS look-up,
 * or a real TCP connect to host:port (3 s connect timeout). The result, one JSON string, goes to the
 * SFCallback on the main looper after the call has returned.
 */
@Implements(SFDiagnosisEntry.class)
public class ShadowSFDiagnosisEntry {
    private static final int CONNECT_TIMEOUT_MS = 3000;

    @Implementation
    protected void diagnoseDomainResolveNative(long nativePtr, String resourceId, Object sfCallback) {
        JSONObject r = new JSONObject();
        try {
            r.put("domain", resourceId);
            try {
                JSONArray ips = new JSONArray();
                for (InetAddress a : InetAddress.getAllByName(resourceId)) ips.put(a.getHostAddress());
                r.put("resolved", true).put("ips", ips);
            } catch (Exception e) {
                r.put("resolved", false).put("error", e.toString());
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        report(sfCallback, r);
    }

    @Implementation
    protected void diagnoseResourceNative(long nativePtr, String resourceId, int port, Object sfCallback) {
        report(sfCallback, connect(resourceId, port));
    }

    @Implementation
    protected void diagnoseProxyLinkNative(long nativePtr, String link, int port, Object sfCallback) {
        report(sfCallback, connect(link, port));
    }

    private static JSONObject connect(String host, int port) {
        JSONObject r = new JSONObject();
        long start = System.currentTimeMillis();
        try (Socket s = new Socket()) {
            r.put("host", host).put("port", port);
            try {
                s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
                r.put("reachable", true).put("ms", System.currentTimeMillis() - start);
            } catch (Exception e) {
                r.put("reachable", false).put("error", e.toString());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return r;
    }

    private static void report(Object sfCallback, JSONObject result) {
        new Handler(Looper.getMainLooper()).post(() -> ((SFCallback) sfCallback).invoke(result.toString()));
    }
}
