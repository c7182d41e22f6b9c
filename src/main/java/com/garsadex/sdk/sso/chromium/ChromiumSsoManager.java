/*
 * Watches a Chromium tabbed browser activity through reflection and drives single sign-on web
 * controls inside its tabs. On resume it finds the activity's tab model selector and registers a
 * dynamic proxy observer; each new tab it reports gets a TabWrapper, kept in a weak map and
 * listened to by this manager. Tab and element changes are forwarded to a ChangeCallback, posted
 * to a Handler when one is set. Intercepted control clicks are matched to an element of the
 * current tab's WebPage and sent to it as a text, checked or click action. setMode keeps a mode
 * and a host-to-value table that getControlState and loaded tabs read.
 */
package com.garsadex.sdk.sso.chromium;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.garsadex.sdk.sso.ControlInterceptor;
import com.garsadex.sdk.sso.SsoControl;
import com.garsadex.sdk.sso.ViewHierarchy;
import com.garsadex.sdk.sso.proxy.BaseInvocationHandler;
import com.garsadex.sdk.sso.reflect.ReflectUtils;
import com.garsadex.sdk.sso.rule.HostRule;
import com.garsadex.sdk.sso.util.SsoStrings;
import com.garsadex.sdk.sso.util.SsoUtils;
import com.garsadex.sdk.sso.web.ElementLocator;
import com.garsadex.sdk.sso.web.WebControlState;
import com.garsadex.sdk.sso.web.WebElement;
import com.garsadex.sdk.sso.web.WebPage;
import com.garsadex.sdk.utils.SFLogN;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 对ChromeTabbedActivity进行功能分发和运行时管理
 */
public class ChromiumSsoManager implements TabWrapper.Listener {
    private static final String TAG = "ChromiumSSO";
    /**
     * Starts out wrapping null, so the first resumed activity always differs from it; the weak
     * reference keeps the activity from being retained.
     */
    private WeakReference<Activity> activityRef = new WeakReference<Activity>(null);
    /**
     * Application context captured in registerTabModelObserverIfNeeded and handed to every
     * TabWrapper created by the observer.
     */
    private Context context;

    // 监听tab变更事件
    private Object tabModelObserver = null;

    /**
     * Keyed by the Chromium tab objects reported to the observer, so an entry can disappear once
     * its tab is no longer strongly reachable elsewhere.
     */
    private final WeakHashMap<Object, TabWrapper> tabWrappers = new WeakHashMap<Object, TabWrapper>(8);

    private Handler handler;
    private ChangeCallback callback;
    /**
     * At most one capture task is held; captureWebContent either reuses it or cancels and replaces
     * it.
     */
    private WebCaptureTask captureTask;

    /**
     * Returning true tells the caller the click was handled here as a web-control action.
     */
    private final ControlInterceptor controlInterceptor = new ControlInterceptor() {
        @Override
        public boolean interceptClick(Activity activity, SsoControl ssoControl, View control) {
            return handleControlClick(activity, ssoControl, control);
        }
    };

    private ChromiumSsoManager() {
    }

    /**
     * Returns null unless the activity is the Chromium tabbed activity, its current tab has a
     * wrapper, and that wrapper has finished loading with a page.
     */
    public String getCurrentUrl(Activity activity) {
        if (!isChromeTabbedActivity(activity)) {
            return null;
        }
        TabWrapper wrapper = getTabWrapper(activity);
        if (wrapper == null) {
            SFLogN.info(TAG, "tab not ready");
            return null;
        }
        WebPage webPage = wrapper.getWebPage();
        if (!wrapper.isLoadFinished() || webPage == null) {
            SFLogN.info(TAG, "page not load finished or hierarchy not ready");
            return null;
        }
        return webPage.url;
    }

    /**
     * The Holder class is initialised on first access, which creates the single instance lazily.
     */
    public static ChromiumSsoManager getInstance() {
        return Holder.INSTANCE;
    }

    public ControlInterceptor getControlInterceptor() {
        return controlInterceptor;
    }

    public void onActivityResumed(Activity activity) {
        registerTabModelObserverIfNeeded(activity);
    }

    private TabWrapper getTabWrapper(Activity activity) {
        try {
            // Looks up the no-argument getActivityTab by reflection because the activity type is
            // only known by name.
            Method get = ReflectUtils.findMethod(activity, "getActivityTab", null);
            Object currentTab = get.invoke(activity, null);
            if (currentTab == null) {
                SFLogN.error(TAG, "getActivityTab return null");
                return null;
            }
            // Wrappers are added only from onNewTabCreated, so a tab the observer never reported
            // yields null here.
            return tabWrappers.get(currentTab);
        } catch (Exception e) {
            SFLogN.error(TAG, "getActivityTab failed", e);
            return null;
        }
    }

    public void setCallbacks(Handler handler, ChangeCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    /**
     * @param viewHierarchy 收集网页视图元素的树
     * @return 是否更新任务成功
     */
    public boolean captureWebContent(Activity activity, ViewHierarchy viewHierarchy,
                                     Handler handler, CaptureCallback callback) {
        if (activity == null || viewHierarchy == null || callback == null) {
            throw new IllegalArgumentException("activity, viewHierarchy and callback cannot be null");
        }

        if (!isChromeTabbedActivity(activity)) {
            SFLogN.info(TAG, "not ChromeTabbedActivity");
            return false;
        }

        boolean success = false;
        try {
            TabWrapper wrapper = getTabWrapper(activity);
            if (wrapper == null) {
                SFLogN.error(TAG, "Tab wrapper not exists");
                return false;
            }

            // The held task gets first chance to take over the new handler and callback for this
            // wrapper; if it refuses, it is cancelled before a new capture starts.
            if (captureTask != null) {
                if (captureTask.updateCallback(wrapper, handler, callback)) {
                    SFLogN.info(TAG, "updateCallbackIfCan success");
                    success = true;
                    return true;
                }
                captureTask.cancel();
            }

            SFLogN.info(TAG, "startCaptureWebContentTask");
            captureTask = wrapper.startCapture(activity, viewHierarchy, handler, callback);

            success = captureTask != null;
            return success;
        } finally {
            // 未成功启动新任务时取消并释放当前任务
            if (!success && captureTask != null) {
                captureTask.cancel();
                captureTask = null;
            }
        }
    }

    @Override
    public void onTabChanged(TabWrapper wrapper) {
        notifyWebContentChanged(wrapper, ChangeType.OTHER);
    }

    @Override
    public void onTabChanged(TabWrapper wrapper, boolean isOtherPage) {
        // A change within the same page is reported as HIERARCHY, anything else as OTHER.
        notifyWebContentChanged(wrapper, isOtherPage ? ChangeType.OTHER : ChangeType.HIERARCHY);
    }

    @Override
    public void onElementDataChanged(TabWrapper wrapper, final String key, final WebElement element, final String data) {
        if (callback == null) {
            return;
        }
        // With no handler the callback runs on the calling thread; otherwise it is posted to the
        // handler's thread.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onDataChanged(key, element, data);
                }
            });
        } else {
            callback.onDataChanged(key, element, data);
        }
    }

    private void notifyWebContentChanged(TabWrapper wrapper, final ChangeType changeType) {
        if (callback == null) {
            return;
        }

        // The page is captured before posting so the deferred callback reads its url from this
        // same page object.
        final WebPage page = wrapper.getWebPage();
        if (page == null) {
            SFLogN.info(TAG, "page hierarchy not ready");
            return;
        }

        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onWebContentChanged(page.url, changeType);
                }
            });
        } else {
            callback.onWebContentChanged(page.url, changeType);
        }
    }

    /**
     * Mode 1 enables a control with a value only when the url's normalized key matches a stored
     * host; mode 2 enables without a value; mode 0 or any other number gives NONE.
     */
    @Override
    public WebControlState getControlState(String url) {
        switch (mode.get()) {
            default:
                return WebControlState.NONE;
            case 1:
                String value = valueByHost.get(SsoStrings.normalizeKey(url));
                if (TextUtils.isEmpty(value)) {
                    return WebControlState.NONE;
                } else {
                    return new WebControlState(true, true, value);
                }
            case 2:
                return new WebControlState(true, false, null);
        }
    }

    /**
     * 0, 1 and 2 are the modes read by getControlState and setMode.
     */
    private final AtomicInteger mode = new AtomicInteger(0);
    /**
     * Hosts are stored lowercased, so a lookup hits only when normalizeKey of the url produces
     * that same lowercased string.
     */
    private final HashMap<String, String> valueByHost = new HashMap<String, String>();

    /**
     * Tabs that have not finished loading are skipped here and receive no new state from this
     * call.
     */
    public void setMode(int newMode, List<HostRule> rules) {
        // A live view of the weak map's values, taken before the mode changes.
        Collection<TabWrapper> wrappers = tabWrappers.values();
        mode.set(newMode);
        // Mode 2 leaves valueByHost untouched, so the previous table survives into any later mode
        // 1 lookup.
        if (newMode == 2) {
            WebControlState state = new WebControlState(true, false, null);
            for (TabWrapper wrapper : wrappers) {
                if (!wrapper.isLoadFinished()) {
                    continue;
                }
                wrapper.setControlState(state);
            }
        } else {
            // Every other mode rebuilds the table from scratch; a null rules list leaves it empty,
            // so every tab gets NONE.
            valueByHost.clear();
            if (rules != null) {
                for (HostRule rule : rules) {
                    if (!TextUtils.isEmpty(rule.getHost())) {
                        // Rules with an empty host are skipped; when two rules share a host after
                        // lowercasing, the later one overwrites the earlier.
                        valueByHost.put(SsoUtils.lowerCase(rule.getHost()), rule.resolveValue(null, rule.getHost()));
                    }
                }
            }

            for (TabWrapper wrapper : wrappers) {
                if (!wrapper.isLoadFinished()) {
                    continue;
                }

                String url = wrapper.getUrl();
                String key = SsoStrings.normalizeKey(url);
                String value = valueByHost.get(key);
                if (TextUtils.isEmpty(value)) {
                    // For example, with a rule for host "Host.A" the table holds "host.a", and a
                    // loaded tab whose url normalizes to "host.a" is enabled with that rule's
                    // value, while others get NONE.
                    wrapper.setControlState(WebControlState.NONE);
                } else {
                    wrapper.setControlState(new WebControlState(true, true, value));
                }
            }
        }
    }

    /**
     * Throws for null arguments or non-web controls; every other failure is logged and reported as
     * false so the click is not treated as handled.
     */
    private boolean handleControlClick(Activity activity, SsoControl ssoControl, View control) {
        if (activity == null || ssoControl == null || !ssoControl.isWebControl()) {
            throw new IllegalArgumentException("activity and control cannot be null, must be web control");
        }

        if (!isChromeTabbedActivity(activity)) {
            return false;
        }

        // 目前只支持获取当前active page的元素
        TabWrapper tabWrapper = getTabWrapper(activity);
        if (tabWrapper == null) {
            SFLogN.error(TAG, "getCurrentTab return null");
            return false;
        }

        WebPage webPage = tabWrapper.getWebPage();
        if (webPage == null) {
            SFLogN.error(TAG, "SSOWebPage of current tab not exist yet");
            return false;
        }

        final WebElement element = webPage.findElement(ssoControl);
        if (element == null) {
            SFLogN.error(TAG, "web element not found at " + webPage);
            return false;
        }

        // Only elements of the current active tab's page can be reached this way.
        return dispatchControl(tabWrapper, ssoControl, element);
    }

    private boolean dispatchControl(TabWrapper tabWrapper, SsoControl ssoControl, WebElement element) {
        String type = element.getType();
        // The type string chooses the action: both radio buttons and checkboxes take the control's
        // checked flag, edit texts take the escaped value, and buttons are clicked.
        switch (type) {
            case "radiobutton":
                return setChecked(tabWrapper, element, ssoControl.isChecked());
            case "checkbox":
                return setChecked(tabWrapper, element, ssoControl.isChecked());
            case "edittext": {
                String value = ssoControl.getValue();
                String escapedText = SsoStrings.escapeText(value);
                return setText(tabWrapper, element, escapedText);
            }
            case "button":
                String action = ssoControl.getClickAction();
                if (TextUtils.isEmpty(action)) {
                    // A button without its own click action falls back to a plain "click".
                    action = "click";
                }
                // The action is stored on the element because clickElement reads it from there
                // when building the locator.
                element.action = action;
                return clickElement(tabWrapper, element);
        }

        SFLogN.error(TAG, "unknown control type:" + element.getTagName());
        return false;
    }

    private boolean clickElement(TabWrapper wrapper, WebElement element) {
        // One-element arrays act as out parameters that resolveId fills with the element id and
        // its id type.
        String[] idHolder = {null};
        int[] typeHolder = {0};
        if (!element.resolveId(idHolder, typeHolder)) {
            SFLogN.error(TAG, "getIdAndIdType failed: " + element);
            return false;
        }

        String id = idHolder[0];
        int idType = typeHolder[0];
        // The same resolve-then-perform pattern is shared by setText and setChecked; only the
        // locator factory differs.
        return wrapper.performAction(ElementLocator.forAction(id, idType, element.action), null);
    }

    private boolean setText(TabWrapper wrapper, WebElement element, String text) {
        String[] idHolder = {null};
        int[] typeHolder = {0};
        if (!element.resolveId(idHolder, typeHolder)) {
            SFLogN.error(TAG, "getIdAndIdType failed: " + element);
            return false;
        }

        String id = idHolder[0];
        int idType = typeHolder[0];
        return wrapper.performAction(ElementLocator.forText(id, idType, text), null);
    }

    private boolean setChecked(TabWrapper wrapper, WebElement element, boolean checked) {
        String[] idHolder = {null};
        int[] typeHolder = {0};
        if (!element.resolveId(idHolder, typeHolder)) {
            SFLogN.error(TAG, "getIdAndIdType failed: " + element);
            return false;
        }

        String id = idHolder[0];
        int idType = typeHolder[0];
        return wrapper.performAction(ElementLocator.forChecked(id, idType, checked), null);
    }

    /**
     * Static holder idiom; the JVM initialises INSTANCE once, when Holder is first loaded.
     */
    private static final class Holder {
        static final ChromiumSsoManager INSTANCE = new ChromiumSsoManager();
    }


    private void registerTabModelObserverIfNeeded(Activity activity) {
        Activity oldActivity = this.activityRef.get();
        // Re-registration happens only when a different tabbed activity resumes; resuming the same
        // instance again is a no-op.
        if (oldActivity != activity && isChromeTabbedActivity(activity)) {
            // The reference is replaced before the reflective calls, so a failure below is not
            // retried when the same activity resumes again.
            this.activityRef = new WeakReference<Activity>(activity);
            this.context = activity.getApplicationContext();

            try {
                Field field = ReflectUtils.findField(activity, "mTabModelSelector");
                Object tabModelSelector = field.get(activity);
                SFLogN.info(TAG, "mTabModelSelector=" + tabModelSelector);
                if (tabModelSelector != null) {
                    Class<?>[] interfaces = new Class[1];
                    // The observer interface is loaded through the selector's own class loader
                    // because the SDK cannot refer to Chromium types directly.
                    interfaces[0] = Class.forName("org.chromium.chrome.browser.tabmodel.TabModelSelectorObserver",
                            true, tabModelSelector.getClass().getClassLoader());

                    if (tabModelObserver == null) {
                        // 首次注册代理
                        tabModelObserver = Proxy.newProxyInstance(interfaces[0].getClassLoader(), interfaces,
                                new TabModelObserverHandler(this));
                    } else {
                        // 先解除已有的注册, 避免重复添加
                        Method removeTabModelObserver = ReflectUtils.findMethod(tabModelSelector, "removeObserver", interfaces[0]);
                        // Removing first ensures the selector holds the shared proxy only once
                        // before it is added again.
                        removeTabModelObserver.invoke(tabModelSelector, tabModelObserver);
                    }

                    Method addTabModelObserver = ReflectUtils.findMethod(tabModelSelector, "addObserver", interfaces[0]);
                    addTabModelObserver.invoke(tabModelSelector, tabModelObserver);
                }
            } catch (Exception e) {
                SFLogN.error(TAG, "registerTabModelObserverIfNeeded failed", e);
            }
        }
    }

    private static boolean isChromeTabbedActivity(Activity activity) {
        if (activity == null)
            return false;

        Class<?> activityClass = activity.getClass();
        // An exact class-name match, so subclasses or other activities are never treated as the
        // tabbed activity.
        return activityClass.getName().equals("org.chromium.chrome.browser.ChromeTabbedActivity");
    }

    private static class TabModelObserverHandler extends BaseInvocationHandler {
        private final ChromiumSsoManager owner;

        public TabModelObserverHandler(ChromiumSsoManager manager) {
            this.owner = manager;
        }

        /**
         * Object methods are answered by the base handler; every other observer callback apart
         * from onNewTabCreated is only logged and returns null.
         */
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            if (isObjectMethod(method)) {
                return handleObjectMethod(proxy, method, args);
            }

            String methodName = method.getName();
            SFLogN.debug("ChromiumSSO.TMSO", SsoStrings.describeCall(methodName, args));
            if (methodName.equals("onNewTabCreated")) {
                Object tab = args != null && args.length > 0 ? args[0] : null;
                if (tab == null) {
                    SFLogN.info("ChromiumSSO.TMSO", "tab is null");
                    return null;
                }

                // A tab that already has a wrapper keeps it, so repeated notifications add no
                // duplicate listeners.
                TabWrapper wrapper = owner.tabWrappers.get(tab);
                if (wrapper == null) {
                    SFLogN.info("ChromiumSSO.TMSO", "create new Tab wrapper");
                    // Uses the application context that was stored before this observer was
                    // registered.
                    wrapper = new TabWrapper(owner.context, tab);
                    wrapper.addListener(owner);
                    owner.tabWrappers.put(tab, wrapper);
                }
            }

            return null;
        }
    }

}
