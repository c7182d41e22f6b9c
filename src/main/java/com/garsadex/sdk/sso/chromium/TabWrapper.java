package com.garsadex.sdk.sso.chromium;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.garsadex.sdk.sso.ViewHierarchy;
import com.garsadex.sdk.sso.proxy.BaseInvocationHandler;
import com.garsadex.sdk.sso.reflect.ReflectUtils;
import com.garsadex.sdk.sso.util.SsoStrings;
import com.garsadex.sdk.sso.web.SSOJavaScriptBridge;
import com.garsadex.sdk.sso.web.SsoScripts;
import com.garsadex.sdk.sso.web.WebControlState;
import com.garsadex.sdk.sso.web.WebElement;
import com.garsadex.sdk.sso.web.WebPage;
import com.garsadex.sdk.utils.SFLogN;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicBoolean;

public class TabWrapper {
    private static final String TAG = "TabWrapper";

    public interface Listener {
        WebControlState getControlState(String url);

        void onTabChanged(TabWrapper tab);

        void onTabChanged(TabWrapper tab, boolean isFirstPage);

        void onElementDataChanged(TabWrapper tab, String url, WebElement element, String extra);
    }

    private final Context context;
    private final WeakReference<Object> tabRef;
    private final SSOJavaScriptBridge bridge;
    private WebCaptureTask pendingCapture;
    private final StringBuilder contentBuffer = new StringBuilder(
            4096);
    private final AtomicBoolean pageLoaded = new AtomicBoolean(false);
    private WebControlState pageState = WebControlState.NONE;
    private Listener listener;
    private String token;
    private WebPage webPage;

    private final SSOJavaScriptBridge.WebPageEventListener bridgeListener = new SSOJavaScriptBridge.WebPageEventListener() {
        @Override
        public void onBegin(String newToken) {
            token = newToken;
            contentBuffer.setLength(0);
        }

        @Override
        public void onEnd(String endToken) {
            if (!TextUtils.equals(token, endToken)) {
                SFLogN.error(TAG, "token not same");
                return;
            }
            webPage = WebPage.parse(contentBuffer.toString());
            float scale = computeScale();
            SFLogN.info(TAG, "scale=" + scale);
            webPage.setScale(scale);
            if (pendingCapture != null) {
                pendingCapture.onPageCaptured(webPage, endToken);
            }
            if (listener != null) {
                listener.onTabChanged(TabWrapper.this, "init".equals(endToken));
            }
        }

        @Override
        public void onChunk(String chunkToken, String chunk) {
            if (!TextUtils.equals(token, chunkToken)) {
                SFLogN.error(TAG, "token not same");
                return;
            }
            if (TextUtils.isEmpty(chunk)) {
                return;
            }
            contentBuffer.append(chunk);
        }

        @Override
        public void onClick(String elementTag, String elementId, String elementName, String type, String text,
                String extra) {
            WebPage page = webPage;
            if (page != null) {
                WebElement element = page.findElement(elementTag, elementId, elementName);
                if (element == null) {
                    SFLogN.info(TAG, "element(%s, %s, %s) not found on page(%s)", elementTag, elementId,
                            elementName, page.url);
                    return;
                }
                if (listener != null) {
                    listener.onElementDataChanged(TabWrapper.this, page.url, element, extra);
                }
            }
        }

        @Override
        public void onReady() {
            // nothing to do
        }
    };

    public TabWrapper(Context context, Object tab) {
        this.context = context;
        this.tabRef = new WeakReference<Object>(tab);
        this.bridge = new SSOJavaScriptBridge();
        bridge.setWebPageEventListener(bridgeListener);
    }

    private float computeScale() {
        Object tab = tabRef.get();
        if (tab == null) {
            SFLogN.error(TAG, "tab not exists anymore");
            return 1f;
        }

        try {
            Object contentViewCore = getContentViewCore(tab);
            if (contentViewCore == null) {
                return 1f;
            }

            Method getScaleMethod = ReflectUtils.findMethod(contentViewCore, "getScale", null);
            float scale = (Float) getScaleMethod.invoke(contentViewCore, null);

            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            return scale * metrics.density;
        } catch (Exception e) {
            SFLogN.error(TAG, "getScale failed", e);
        }
        return 1f;
    }

    public WebPage getWebPage() {
        return webPage;
    }

    public String getUrl() {
        Object tab = tabRef.get();
        if (tab == null) {
            SFLogN.error(TAG, "tab not exists anymore");
            return null;
        }

        try {
            return (String) ReflectUtils.findMethod(tab, "getUrl", null).invoke(tab, null);
        } catch (Exception e) {
            SFLogN.error(TAG, "getUrl failed", e);
        }
        return null;
    }

    public boolean isLoadFinished() {
        return pageLoaded.get();
    }

    private void notifyShown() {
        if (listener != null) {
            listener.onTabChanged(this);
        }
    }

    private static int getNativeScrollY(Object webContents) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Method getScrollYMethod = ReflectUtils.findMethod(webContents,
                "getNativeScrollYForTest", null);
        return (int) getScrollYMethod.invoke(webContents, null);
    }

    private static int getNativeScrollX(Object webContents) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Method getScrollXMethod = ReflectUtils.findMethod(webContents,
                "getNativeScrollXForTest", null);
        return (int) getScrollXMethod.invoke(webContents, null);
    }

    private static class TabObserverHandler extends BaseInvocationHandler {
        private final TabWrapper tab;

        public TabObserverHandler(TabWrapper tab) {
            this.tab = tab;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            if (isObjectMethod(method)) {
                return handleObjectMethod(proxy, method, args);
            }

            String name = method.getName();
            SFLogN.debug("TabObserver", SsoStrings.describeCall(name, args));

            if (name.equals("onContentChanged") || name.equals("webContentsCreated")) {
                tab.addJavascriptInterface(tab.bridge, "garsadexSsoJs");
            } else if (name.equals("onPageLoadStarted")) {
                tab.setPageLoaded(false);
            } else if (name.equals("onPageLoadFinished")) {
                tab.setPageLoaded(true);

                String url = tab.getUrl();
                WebControlState state = tab.resolveState(url);

                if (state.enabled) {
                    tab.applyStateChange(WebControlState.NONE, state);
                } else {
                    SFLogN.info("TabObserver", "not interested page: " + url);
                }
            } else if (name.equals("onShown")) {
                tab.notifyShown();
            }
            return null;
        }
    }

    public void addListener(Listener l) {
        this.listener = l;

        try {
            addJavascriptInterface(bridge, "garsadexSsoJs");
            addTabObserver();
        } catch (Exception e) {
            SFLogN.error(TAG, "init failed", e);
        }
    }

    public WebCaptureTask startCapture(Activity activity, ViewHierarchy viewHierarchy, Handler mainThreadHandler, CaptureCallback callback) {
        if (pendingCapture != null) {
            pendingCapture.markCancelled();
            pendingCapture = null;
        }

        Object tab = tabRef.get();
        if (tab == null) {
            return null;
        }

        View contentView = activity.findViewById(android.R.id.content);
        if (contentView == null) {
            SFLogN.error(TAG, "ContentView is null");
            return null;
        }

        View compositorView = findCompositorView(contentView);
        if ((compositorView == null) || (compositorView.getWidth() <= 0) || (compositorView.getHeight() <= 0)) {
            SFLogN.error(TAG, "CompositorView not laid out");
            return null;
        }

        String token = "" + System.nanoTime();
        WebCaptureTask
                captureTask = new WebCaptureTask(activity, this, token, mainThreadHandler, callback);
        boolean captureHandedOff = false;
        try {
            captureTask.capture.compositorViewId = compositorView.getId();
            captureTask.capture.viewHierarchy = viewHierarchy.collect(contentView, compositorView);
            compositorView.getLocationOnScreen(captureTask.capture.location);
            Field mCacheViewportField = ReflectUtils.findField(compositorView, "mCacheVisibleViewport");
            Rect mCacheVisibleViewport = (Rect) mCacheViewportField.get(compositorView);
            captureTask.capture.location[0] += mCacheVisibleViewport.left;
            captureTask.capture.location[1] += mCacheVisibleViewport.top;
            SFLogN.info(TAG, "location={%d, %d}", captureTask.capture.location[0],
                    captureTask.capture.location[1]);

            Object contentViewCore = getContentViewCore(tab);
            if (contentViewCore == null) {
                return null;
            }

            captureTask.capture.scroll[0] = getNativeScrollX(contentViewCore);
            captureTask.capture.scroll[1] = getNativeScrollY(contentViewCore);
            SFLogN.info(TAG, "scroll={%d, %d}", captureTask.capture.scroll[0],
                    captureTask.capture.scroll[1]);

            Method getWebContentsMethod = ReflectUtils.findMethod(tab, "getWebContents", null);
            Object webContents = getWebContentsMethod.invoke(tab, null);
            SFLogN.info(TAG, "current webContents=" + webContents);
            if (webContents == null) {
                return null;
            }

            ClassLoader webContentsClassLoader = webContents.getClass().getClassLoader();
            Class<?>[] contentBitmapCallback = new Class<?>[]{Class.forName("org.chromium.content_public.browser.ContentBitmapCallback", true,
                    webContentsClassLoader)};
            Object contentBitmapCallbackProxy = Proxy.newProxyInstance(contentBitmapCallback[0].getClassLoader(), contentBitmapCallback, new BitmapCallbackHandler(captureTask));

            pendingCapture = captureTask;

            if (!performAction(SsoScripts.collectHierarchy(token), null)) {
                SFLogN.error(TAG, "evaluateJavascript for GetHTMLHierarchy failed");
                return null;
            }

            Method getContentBitmapAsyncMethod = ReflectUtils.findMethod(webContents,
                    "getContentBitmapAsync", new Class<?>[]{Bitmap.Config.class, float.class, Rect.class, contentBitmapCallback[0]});
            getContentBitmapAsyncMethod.invoke(webContents, Bitmap.Config.ARGB_8888, 1.0f,
                    new Rect(0, 0, compositorView.getWidth(), compositorView.getHeight()),
                    contentBitmapCallbackProxy);
            captureHandedOff = true;
        } catch (Exception e) {
            SFLogN.error(TAG, "startCaptureWebContent failed", e);
            return null;
        } finally {
            if (!captureHandedOff) {
                captureTask.markCancelled();
                pendingCapture = null;
            }
        }
        return captureTask;
    }

    public void setControlState(WebControlState state) {
        WebControlState old = pageState;
        pageState = state;
        applyStateChange(old, state);
    }

    private WebControlState resolveState(String url) {
        pageState = WebControlState.NONE;
        if (listener != null) {
            pageState = listener.getControlState(url);
        }
        return pageState;
    }

    private void setPageLoaded(boolean loaded) {
        pageLoaded.set(loaded);
    }

    private void applyStateChange(WebControlState oldState,
            WebControlState newState) {
        if (newState.enabled) {
            if (!oldState.enabled) {
                performAction(SsoScripts.watch(), null);
            }
        } else {
            if (!oldState.enabled) {
                return;
            }
        }

        if (newState.fill) {
            if (!oldState.fill) {
                performAction(SsoScripts.startFilling(), null);
            }
        } else {
            if (oldState.fill) {
                performAction(SsoScripts.stopFilling(), null);
            }
        }

        if (!TextUtils.isEmpty(newState.value)) {
            performAction(
                    SsoScripts.setValue(newState.value, "init"), null);
        }

    }

    private static class JsCallbackHandler extends BaseInvocationHandler {
        private final ValueCallback<String> callback;

        public JsCallbackHandler(ValueCallback<String> callback) {
            this.callback = callback;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            if (isObjectMethod(method)) {
                return handleObjectMethod(proxy, method, args);
            }

            String name = method.getName();
            if (name.equals("handleJavaScriptResult")) {
                callback.onReceiveValue((String) args[0]);
            } else {
                SFLogN.info(TAG, "unhandled method " + name);
            }
            return null;
        }
    }

    private static class BitmapCallbackHandler extends BaseInvocationHandler {
        private final WebCaptureTask capture;

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            if (isObjectMethod(method)) {
                return handleObjectMethod(proxy, method, args);
            }

            String name = method.getName();
            SFLogN.info("ContentBitmapCallback", SsoStrings.describeCall(name, args));

            if (name.equals("onFinishGetBitmap")) {
                capture.onBitmapCaptured((Bitmap) args[0]);
            }
            return null;
        }

        private BitmapCallbackHandler(WebCaptureTask capture) {
            this.capture = capture;
        }
    }


    private void addTabObserver() {
        Object tab = tabRef.get();
        if (tab == null) {
            SFLogN.error(TAG, "tab not exists anymore");
            return;
        }

        try {
            Class<?>[] tabObserver = new Class<?>[]{
                    Class.forName("org.chromium.chrome.browser.tab.TabObserver", true, tab.getClass().getClassLoader())
            };

            Object proxy = Proxy.newProxyInstance(tabObserver[0].getClassLoader(), tabObserver,
                    new TabObserverHandler(this));
            Method addObserverMethod = ReflectUtils.findMethod(tab, "addObserver", tabObserver[0]);
            addObserverMethod.invoke(tab, proxy);
        } catch (Exception e) {
            SFLogN.error(TAG, "addTabObserver failed", e);
        }
    }

    private void addJavascriptInterface(Object object, String name) {
        Object tab = tabRef.get();
        if (tab == null) {
            SFLogN.error(TAG, "tab not exists anymore");
            return;
        }

        try {
            Object contentViewCore = getContentViewCore(tab);
            if (contentViewCore == null) {
                return;
            }

            Method m = ReflectUtils.findMethod(contentViewCore,
                    "addPossiblyUnsafeJavascriptInterface",
                    new Class<?>[]{Object.class, String.class, Class.class});
            m.invoke(contentViewCore, object, name, JavascriptInterface.class);
            SFLogN.info(TAG, "JavascriptInterface added");
        } catch (Exception e) {
            SFLogN.error(TAG, "addJavascriptInterface failed", e);
        }
    }

    public boolean performAction(String code, ValueCallback<String> callback) {
        if (!pageLoaded.get()) {
            SFLogN.info(TAG, "page not load finish");
            return false;
        }

        Object tab = tabRef.get();
        if (tab == null) {
            SFLogN.error(TAG, "tab not exists anymore");
            return false;
        }

        try {
            Method getWebContentsMethod = ReflectUtils.findMethod(tab, "getWebContents", null);
            Object webContents = getWebContentsMethod.invoke(tab, null);
            SFLogN.info(TAG, "webContents=" + webContents);
            if (webContents == null) {
                return false;
            }

            ClassLoader webContentsClassLoader = webContents.getClass().getClassLoader();
            Class<?>[] javaScriptCallback = new Class<?>[]{
                    Class.forName("org.chromium.content_public.browser.JavaScriptCallback", true, webContentsClassLoader)
            };
            Object proxy = null;
            if (callback != null) {
                proxy = Proxy.newProxyInstance(javaScriptCallback[0].getClassLoader(), javaScriptCallback, new JsCallbackHandler(callback));
            }

            Method evaluateJavascriptMethod = ReflectUtils.findMethod(webContents, "evaluateJavaScript", new Class<?>[]{String.class, javaScriptCallback[0]});
            evaluateJavascriptMethod.invoke(webContents, code, proxy);
            SFLogN.info(TAG, "javascript evaluated");
            return true;
        } catch (Exception e) {
            SFLogN.error(TAG, "injectJavascript failed", e);
        }
        return false;
    }

    private static Object getContentViewCore(Object tab) throws IllegalAccessException, NoSuchFieldException {
        Field field = ReflectUtils.findField(tab, "mContentViewCore");
        Object obj = field.get(tab);
        SFLogN.info(TAG, "mContentViewCore=" + obj);
        return obj;
    }

    private static View findCompositorView(View view) {
        if (view.getClass().getName().equals("org.chromium.chrome.browser.compositor.CompositorView")) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0, a = vg.getChildCount(); i < a; ++i) {
                View result = findCompositorView(vg.getChildAt(i));
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }
}
