package start;

import com.garsadex.sdk.atrust.nativeFileDownload.proxy.SdpDownloadFileProxy;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A library example (not a stand-in): SdpDownloadFileProxy, which nothing in the app calls, downloads a
 * 100 KB file from a local HTTP server into target/download.bin, printing its progress and its result.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadExample {
    public static void main(String[] args) {
        org.junit.runner.Result r = JUnitCore.runClasses(DownloadExample.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void download() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/file.bin", x -> {
            byte[] body = new byte[100 * 1024];
            x.sendResponseHeaders(200, body.length);
            try (OutputStream out = x.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        CountDownLatch done = new CountDownLatch(1);
        String url = "http://localhost:" + server.getAddress().getPort() + "/file.bin";
        SdpDownloadFileProxy proxy = new SdpDownloadFileProxy(url, new File("target/download.bin").getAbsolutePath(),
                result -> { System.out.println("result " + Arrays.toString(result)); done.countDown(); },
                progress -> System.out.println("progress " + progress[0] + "/" + progress[1]));
        proxy.setTimeout(5);
        proxy.startDownload();
        done.await(10, TimeUnit.SECONDS);
        server.stop(0);
    }
}
