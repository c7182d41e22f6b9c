package com.garsadex.sdk.sandbox.base.reflect;

import java.lang.reflect.Field;

/** A platform object's field found by reflection. */
public class RefObject<T> {
    private final Field mField;

    public RefObject(String className, String name) {
        Field f = null;
        try {
            f = RefMethod.forName(className).getDeclaredField(name);
            f.setAccessible(true);
        } catch (Throwable ignored) {
        }
        mField = f;
    }

    @SuppressWarnings("unchecked")
    public T get(Object receiver) throws Exception {
        return (T) mField.get(receiver);
    }

    public void set(Object receiver, T value) throws Exception {
        mField.set(receiver, value);
    }
}
