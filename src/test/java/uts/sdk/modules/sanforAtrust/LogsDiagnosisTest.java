package uts.sdk.modules.sanforAtrust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static uts.sdk.modules.sanforAtrust.SanforAtrustTest.has;
import static uts.sdk.modules.sanforAtrust.SanforAtrustTest.run;

import com.garsadex.sdk.SFLog;
import com.garsadex.sdk.atrust.nativeFileDownload.proxy.SdpDownloadFileProxy;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** sanfor-atrust's log and diagnosis jobs (ids 19-26) from the start, and the SDK's file download. */
@RunWith(RobolectricTestRunner.class)
public class LogsDiagnosisTest {
    private static String sdkLog() throws Exception {
        return Files.readString(new File(SFLog.getSDKLogDir(), "sdk.log").toPath());
    }

    @Test
    public void setLogLevelGatesTheLogFile() throws Exception {
        run("sanfor-atrust 19 [5]");
        int quiet = sdkLog().length();
        run("sanfor-atrust 19 [5]", "sanfor-atrust 15 [{\"$cb\":\"r\"}]");
        assertEquals(quiet, sdkLog().length());
        run("sanfor-atrust 19 [0]", "sanfor-atrust 15 [{\"$cb\":\"r\"}]");
        assertTrue(sdkLog().substring(quiet).contains("I/SFBridge: dispatch called"));
    }

    @Test
    public void packLogZipsTheLogFolder() throws Exception {
        String out = run("sanfor-atrust 22", "sanfor-atrust 23 [{\"$ref\":2,\"+\":\"/new/logs.zip\"}]", "sanfor-atrust 23 [\"/dev/null/x.zip\"]", "sanfor-atrust 20");
        has(out, "/files/new/logs.zip\"", "4: \"\"", "/files/sdklog\"");
        try (ZipFile zip = new ZipFile(out.split("\n3: \"")[1].split("\"")[0])) {
            assertTrue(zip.getEntry("sdk.log").getSize() > 0);
        }
    }

    @Test
    public void shareLogFileOffersAContentUri() throws Exception {
        String out = run("sanfor-atrust 22", "sanfor-atrust 23 [{\"$ref\":2,\"+\":\"/a/logs.zip\"}]", "sanfor-atrust 21 [\"\"]", "sanfor-atrust 21 [{\"$ref\":3}]");
        has(out, "4: null\n5: null\nstarted android.intent.action.CHOOSER: android.intent.action.SEND */* content://jdit.store.sdklog/files/a/logs.zip flags=0x1");
    }

    @Test
    public void diagnosisDomainResolve() throws Exception {
        has(run("sanfor-atrust 24 [\"localhost\",{\"$cb\":\"a\"}]", "sanfor-atrust 24 [\"no-such-host.invalid\",{\"$cb\":\"b\"}]"),
                "a <- \"{\\\"domain\\\":\\\"localhost\\\",\\\"resolved\\\":true", "b <- \"{\\\"domain\\\":\\\"no-such-host.invalid\\\",\\\"resolved\\\":false");
    }

    private static void reachable(int id) throws Exception {
        try (ServerSocket open = new ServerSocket(0); ServerSocket closed = new ServerSocket(0)) {
            int shut = closed.getLocalPort();
            closed.close();
            has(run("sanfor-atrust " + id + " [\"localhost\"," + open.getLocalPort() + ",{\"$cb\":\"o\"}]", "sanfor-atrust " + id + " [\"localhost\"," + shut + ",{\"$cb\":\"c\"}]"),
                    "o <- \"{\\\"host\\\":\\\"localhost\\\",\\\"port\\\":" + open.getLocalPort() + ",\\\"reachable\\\":true",
                    "c <- \"{\\\"host\\\":\\\"localhost\\\",\\\"port\\\":" + shut + ",\\\"reachable\\\":false");
        }
    }

    @Test
    public void diagnosisResource() throws Exception {
        reachable(25);
    }

    @Test
    public void diagnosisProxyLink() throws Exception {
        reachable(26);
    }

    @Test
    public void sdpDownloadFileProxyDownloadsWithProgress() throws Exception {
        run();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/f", x -> {
            x.sendResponseHeaders(200, 20000);
            try (OutputStream out = x.getResponseBody()) {
                out.write(new byte[20000]);
            }
        });
        server.start();
        List<Object[]> results = new ArrayList<>(), progress = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(2);
        for (String path : new String[] {"/f", "/missing"}) {
            File file = File.createTempFile("download", ".bin");
            new SdpDownloadFileProxy("http://localhost:" + server.getAddress().getPort() + path, file.getPath(),
                    r -> { results.add(r); done.countDown(); }, progress::add).startDownload();
            done.await(5, TimeUnit.SECONDS);
        }
        // cancelled twice, then finishing: the native request is released once
        CountDownLatch cancelled = new CountDownLatch(1);
        SdpDownloadFileProxy proxy = new SdpDownloadFileProxy("http://localhost:" + server.getAddress().getPort() + "/f",
                File.createTempFile("download", ".bin").getPath(), r -> { results.add(r); cancelled.countDown(); }, p -> { });
        proxy.startDownload();
        proxy.cancel();
        proxy.cancel();
        cancelled.await(5, TimeUnit.SECONDS);
        server.stop(0);
        assertEquals(200, results.get(0)[0]);
        assertEquals(20000, new File((String) results.get(0)[2]).length());
        assertEquals(20000L, progress.get(progress.size() - 1)[0]);
        assertEquals("[404, HTTP 404, null, null]", java.util.Arrays.toString(results.get(1)));
        assertEquals("[200, cancelled, null, null]", java.util.Arrays.toString(results.get(2)));
        assertFalse(sdkLog().contains("freed twice"));
    }
}
