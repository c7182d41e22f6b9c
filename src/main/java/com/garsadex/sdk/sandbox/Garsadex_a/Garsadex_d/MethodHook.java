package com.garsadex.sdk.sandbox.Garsadex_a.Garsadex_d;

import com.garsadex.sdk.sandbox.hook.core.Hooker;

import java.lang.reflect.Method;

/**
 * One hooked method of a platform object (by name, or "hook_all" for every method): while enabled,
 * calls go to call() instead of the object, and the result passes through afterCall().
 */
public abstract class MethodHook {

    /** The hooked method's name. */
    public abstract String getMethodName();

    /** Whether the hook is on. */
    public boolean isEnable() {
        return true;
    }

    /** Replaces the call; by default makes the original one. */
    public Object call(Object receiver, Method method, Object... args) {
        return Hooker.callOriginal(receiver, method, args);
    }

    /** Sees the call's result and returns the one the caller gets. */
    public Object afterCall(Object proxy, Method method, Object[] args, Object result) {
        return result;
    }
}
