package com.garsadex.sdk.sandbox.Garsadex_a.Garsadex_d;

import com.garsadex.sdk.sandbox.hook.core.Hooker;

import java.lang.reflect.Method;

/**
 * One hooked method of a platform object (by name, or "hook_all" for every method): while enabled,
 * calls go to Garsadex_b instead of the object, and the result passes through Garsadex_a.
 */
public abstract class Garsadex_a {

    /** The hooked method's name. */
    public abstract String Garsadex_a();

    /** Whether the hook is on. */
    public boolean Garsadex_b() {
        return true;
    }

    /** Replaces the call; by default makes the original one. */
    public Object Garsadex_b(Object receiver, Method method, Object... args) {
        return Hooker.callOriginal(receiver, method, args);
    }

    /** Sees the call's result and returns the one the caller gets. */
    public Object Garsadex_a(Object proxy, Method method, Object[] args, Object result) {
        return result;
    }
}
