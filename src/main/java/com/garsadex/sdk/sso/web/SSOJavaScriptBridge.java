package com.garsadex.sdk.sso.web;

import android.webkit.JavascriptInterface;

/** The JavaScript interface "garsadexSsoJs" the page scripts report to. */
public class SSOJavaScriptBridge {
    public interface Garsadex_a {
        void Garsadex_a(String token);

        void Garsadex_b(String token);

        void Garsadex_a(String token, String chunk);

        void Garsadex_a(String tag, String id, String name, String type, String text, String extra);

        void Garsadex_a();
    }

    private Garsadex_a listener;

    public void setWebPageEventListener(Garsadex_a l) {
        listener = l;
    }

    @JavascriptInterface
    public void begin(String token) {
        listener.Garsadex_a(token);
    }

    @JavascriptInterface
    public void chunk(String token, String chunk) {
        listener.Garsadex_a(token, chunk);
    }

    @JavascriptInterface
    public void end(String token) {
        listener.Garsadex_b(token);
    }

    @JavascriptInterface
    public void click(String tag, String id, String name, String type, String text, String extra) {
        listener.Garsadex_a(tag, id, name, type, text, extra);
    }

    @JavascriptInterface
    public void ready() {
        listener.Garsadex_a();
    }
}
