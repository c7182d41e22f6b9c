package com.garsadex.sdk.sandbox.base.reflect;

import java.lang.reflect.Method;

/** A static method found by reflection, if the class and method exist on this device. */
public class RefStaticMethod<T> {
    private Method method;

    public RefStaticMethod(String className, String name) {
        try {
            for (Method m : Class.forName(className).getDeclaredMethods()) {
                if (m.getName().equals(name)) {
                    m.setAccessible(true);
                    method = m;
                    break;
                }
            }
        } catch (Throwable ignored) {
        }
    }

    public boolean isExist() {
        return method != null;
    }
}
