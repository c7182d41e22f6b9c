package com.garsadex.sdk.sso.web;

import android.webkit.JavascriptInterface;

/** The JavaScript interface "garsadexSsoJs" the page scripts report to. */
public class SSOJavaScriptBridge {
    public interface WebPageEventListener {
        void onBegin(String token);

        void onEnd(String token);

        void onChunk(String token, String chunk);

        void onClick(String tag, String id, String name, String type, String text, String extra);

        void onReady();
    }

    private WebPageEventListener listener;

    public void setWebPageEventListener(WebPageEventListener l) {
        listener = l;
    }

    @JavascriptInterface
    public void begin(String token) {
        listener.onBegin(token);
    }

    @JavascriptInterface
    public void chunk(String token, String chunk) {
        listener.onChunk(token, chunk);
    }

    @JavascriptInterface
    public void end(String token) {
        listener.onEnd(token);
    }

    @JavascriptInterface
    public void click(String tag, String id, String name, String type, String text, String extra) {
        listener.onClick(tag, id, name, type, text, extra);
    }

    @JavascriptInterface
    public void ready() {
        listener.onReady();
    }
}
