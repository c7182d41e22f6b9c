package com.garsadex.sdk.sso.chromium;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.garsadex.sdk.sso.web.WebPage;

/**
 * One capture of a tab's content: the page hierarchy (from the page script, by token) and the
 * content bitmap (from the browser); the callback hears once both have come.
 */
public class WebCaptureTask {

    /** Where the captured content sits: compositor view id, native view hierarchy, location, scroll. */
    public static class Capture {
        public int compositorViewId;
        public Object viewHierarchy;
        public final int[] location = new int[2];
        public final int[] scroll = new int[2];
    }

    public final Capture capture = new Capture();
    private final String token;
    private TabWrapper tab;
    private Handler handler;
    private CaptureCallback callback;
    private WebPage page;
    private Bitmap bitmap;
    private boolean cancelled;

    public WebCaptureTask(Activity activity, TabWrapper tab, String token, Handler handler, CaptureCallback callback) {
        this.tab = tab;
        this.token = token;
        this.handler = handler;
        this.callback = callback;
    }

    /** The page hierarchy that the page script reported under this task's token. */
    public synchronized void onPageCaptured(WebPage webPage, String pageToken) {
        if (TextUtils.equals(token, pageToken)) {
            page = webPage;
            finishIfReady();
        }
    }

    /** The browser's content bitmap. */
    public synchronized void onBitmapCaptured(Bitmap contentBitmap) {
        bitmap = contentBitmap;
        finishIfReady();
    }

    /** Takes over a newer request for the same tab while this task is still running. */
    public synchronized boolean updateCallback(TabWrapper wrapper, Handler newHandler, CaptureCallback newCallback) {
        if (cancelled || wrapper != tab || (page != null && bitmap != null)) {
            return false;
        }
        handler = newHandler;
        callback = newCallback;
        return true;
    }

    public void cancel() {
        markCancelled();
    }

    public synchronized void markCancelled() {
        cancelled = true;
    }

    private void finishIfReady() {
        if (cancelled || page == null || bitmap == null) {
            return;
        }
        final CaptureCallback cb = callback;
        final WebPage p = page;
        final Bitmap b = bitmap;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                cb.onCaptured(WebCaptureTask.this, p, b);
            }
        };
        if (handler != null) {
            handler.post(r);
        } else {
            r.run();
        }
    }
}
