package com.garsadex.sdk.sandbox.base.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** A platform method found by reflection (absent when the class or signature isn't there). */
public class RefMethod<T> {
    private final Method mMethod;

    public RefMethod(Class<?> cls, Class<?>[] paramTypes, String name) {
        Method m = null;
        try {
            m = cls.getDeclaredMethod(name, paramTypes);
            m.setAccessible(true);
        } catch (Throwable ignored) {
        }
        mMethod = m;
    }

    public RefMethod(String className, String name, Class<?>... paramTypes) {
        this(forName(className), paramTypes, name);
    }

    public static Class<?> forName(String className) {
        try {
            return Class.forName(className);
        } catch (Throwable e) {
            return Object.class;
        }
    }

    public boolean isExist() {
        return mMethod != null;
    }

    @SuppressWarnings("unchecked")
    public T call(Object receiver, Object... args) throws Exception {
        if (mMethod == null) {
            throw new NoSuchMethodException("no such method");
        }
        try {
            return (T) mMethod.invoke(receiver, args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }
}
