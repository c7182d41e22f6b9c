package com.garsadex.sdk.sso.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Finds methods and fields on an object's class or its superclasses, made accessible. */
public class ReflectUtils {
    public static Method findMethod(Object obj, String name, Class<?>... types) throws NoSuchMethodException {
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, types);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(name);
    }

    public static Field findField(Object obj, String name) throws NoSuchFieldException {
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    public static Object getField(String className, String name, Object obj) throws Exception {
        Field f = Class.forName(className).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(obj);
    }
}
