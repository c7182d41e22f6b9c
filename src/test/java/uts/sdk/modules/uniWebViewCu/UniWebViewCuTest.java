package uts.sdk.modules.uniWebViewCu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient.FileChooserParams;
import android.webkit.WebView;
import android.widget.ProgressBar;
import io.dcloud.uniappxv.runtime.HostActivity;
import io.dcloud.uts.UTSAndroid;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import start.Start;

/** The uni-web-view-cu component from the start's page calls; Robolectric's WebView shows what it got. */
@RunWith(RobolectricTestRunner.class)
public class UniWebViewCuTest {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;
    private Start start;
    private NativeWebViewImpl impl;
    private WebView web;
    private ShadowWebView shadow;

    @Before
    public void boot() throws Exception {
        Start.out = new PrintStream(bytes, true, "UTF-8");
        System.setOut(Start.out); // the host's elements print their events here
        start = new Start();
        start.boot();
        start.handle(1, "uni-web-view-cu 15 [{\"$element\":\"w\",\"tag\":\"uni-web-view-cu\"}]");
        impl = (NativeWebViewImpl) HostActivity.current.getPage().querySelector("#w").getAndroidView();
        web = impl.getWebView();
        shadow = shadowOf(web);
    }

    @After
    public void restore() {
        System.setOut(stdout);
        Start.out = stdout;
    }

    private String printed() throws Exception {
        return bytes.toString("UTF-8");
    }

    @Test
    public void nativeWebViewCallsReachTheWebView() throws Exception {
        start.handle(2, "uni-web-view-cu 17 [{\"$ref\":1},{\"X-A\":\"1\"}]");
        start.handle(3, "uni-web-view-cu 16 [{\"$ref\":1},\"https://example.com/\"]");
        assertEquals("https://example.com/", shadow.getLastLoadedUrl());
        assertEquals("1", shadow.getLastAdditionalHttpHeaders().get("X-A"));
        start.handle(4, "uni-web-view-cu 32 [{\"$ref\":1},{\"data\":\"<p>hi</p>\",\"baseURL\":\"https://b/\"}]");
        assertEquals("<p>hi</p>", shadow.getLastLoadDataWithBaseURL().data);
        start.handle(5, "uni-web-view-cu 31 [{\"$ref\":1},\"go()\"]");
        assertEquals("go()", shadow.getLastEvaluatedJavascript());
        start.handle(6, "uni-web-view-cu 18 [{\"$ref\":1},{\"progress\":{\"color\":\"#ff0000\"}}]");
        assertEquals(0xffff0000, ((ProgressBar) impl.getChildAt(1)).getProgressTintList().getDefaultColor());
        shadow.setCanGoBack(true);
        start.handle(7, "uni-web-view-cu 27 [{\"$ref\":1}]");
        assertEquals(1, shadow.getGoBackInvocations());
        shadow.getWebViewClient().onPageStarted(web, "https://example.com/", null);
        shadow.getWebViewClient().onPageFinished(web, "https://example.com/");
        start.handle(8, "uni-web-view-cu 34 [{\"$ref\":1}]");
        assertTrue(shadow.wasDestroyCalled());
        String url = "{\"url\":\"https://example.com/\",\"src\":\"https://example.com/\"}\n";
        assertTrue(printed(), printed().contains("event #w loading " + url + "event #w load " + url + "event #w loaded " + url));
    }

    @Test
    public void contextsFindTheElementById() throws Exception {
        start.handle(2, "uni-web-view-cu 35 [\"w\"]");
        start.handle(3, "uni-web-view-cu 48 [{\"$ref\":2},\"a()\"]");
        assertEquals("a()", shadow.getLastEvaluatedJavascript());
        start.handle(4, "uni-web-view-cu 36 [\"w\"]");
        start.handle(5, "uni-web-view-cu 43 [{\"$ref\":4},{\"data\":\"d\"}]");
        assertEquals("d", shadow.getLastLoadDataWithBaseURL().data);
        start.handle(6, "uni-web-view-cu 36 [\"missing\"]");
        assertTrue(printed(), printed().contains("\n6: null\n"));
    }

    @Test
    public void pageMessagesAndClientReportsBecomeEvents() throws Exception {
        NativeWebViewImpl.MessageInterface page = (NativeWebViewImpl.MessageInterface) shadow.getJavascriptInterface("uniWebViewCu");
        page.postMessage("{\"data\":{\"a\":1}}");
        page.postServiceMessage("{\"b\":2}");
        shadow.getWebChromeClient().onReceivedTitle(web, "T");
        ShadowLooper.idleMainLooper();
        assertTrue(printed(), printed().contains("event #w message {\"data\":[{\"a\":1}]}\nevent #w onWebViewServiceMessage {\"data\":{\"b\":2}}\n"));
        assertTrue(printed(), printed().contains("event #w titleUpdated {\"title\":\"T\""));
        shadow.getWebViewClient().onReceivedSslError(web, new SslErrorHandler(), new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, "https://x/"));
        assertEquals("Safety warning", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void fileChooserGetsTheActivityResult() {
        Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> callback = uris -> chosen[0] = uris;
        shadow.getWebChromeClient().onShowFileChooser(web, callback, new FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[0]; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
        });
        Uri file = Uri.parse("content://f/1");
        UTSAndroid.dispatchActivityResult(NativeWebViewImpl.FILE_CHOOSER_REQUEST, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[] {file}, chosen[0]);
    }
}
