package com.garsadex.sdk.sandbox.hook.core;

import com.garsadex.sdk.sandbox.Garsadex_a.Garsadex_d.MethodHook;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A hook on one platform object that implements a binder interface: prepare() wraps the object in a
 * proxy of that interface, install() puts the proxy where the platform keeps the object. Calls on the
 * proxy go to the method hook registered for their name (or for "hook_all"), else to the object.
 */
public abstract class Hooker implements InvocationHandler {
    private final Map<String, MethodHook> mHooks = new ConcurrentHashMap<>();
    private Object mBase;
    private Object mProxy;

    /** The interface the hooked object implements. */
    protected abstract Class<?> getInterface() throws Exception;

    /** The platform's object. */
    protected abstract Object getBase() throws Exception;

    /** Puts the proxy where the platform keeps its object. */
    protected abstract void setBase(Object proxy) throws Exception;

    public void addHook(MethodHook hook) {
        mHooks.put(hook.getMethodName(), hook);
    }

    public void prepare() throws Exception {
        if (mProxy == null) {
            mBase = getBase();
            Class<?> type = getInterface();
            mProxy = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this);
        }
    }

    public boolean install() throws Exception {
        setBase(mProxy);
        return true;
    }

    /** The object the platform had before the hook. */
    public Object getBaseObject() {
        return mBase;
    }

    /** The installed proxy. */
    public Object getProxy() {
        return mProxy;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        MethodHook hook = mHooks.get(method.getName());
        if (hook == null) {
            hook = mHooks.get("hook_all");
        }
        if (hook == null || !hook.isEnable()) {
            return callOriginal(mBase, method, args);
        }
        Object result = hook.call(mBase, method, args == null ? new Object[0] : args);
        return hook.afterCall(proxy, method, args, result);
    }

    /** Calls the method on the object, throwing what it throws. */
    public static Object callOriginal(Object receiver, Method method, Object[] args) {
        try {
            return method.invoke(receiver, args);
        } catch (InvocationTargetException e) {
            throw Hooker.<RuntimeException>sneaky(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
