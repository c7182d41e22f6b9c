/*
 * Creates and reads Android ParceledListSlice objects through reflection, looking up the class,
 * its List constructor and getList once at class load. wrap turns a list into a slice or returns
 * null; unwrap gets the list back or returns an empty list.
 */
package com.garsadex.sdk.sandbox.business.Garsadex_f.Garsadex_k;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

/**
 * Wrapper for ParceledListSlice.
 */
public final class ParceledListSliceHelper {

    public static final Class<?> CLASS;
    private static final Constructor<?> CONSTRUCTOR;
    private static final Method GET_LIST_METHOD;

    static {
        Class<?> clazz = null;
        Constructor<?> constructor = null;
        Method getListMethod = null;
        try {
            clazz = Class.forName("android.content.pm.ParceledListSlice");
            constructor = clazz.getDeclaredConstructor(List.class);
            constructor.setAccessible(true);
            getListMethod = clazz.getDeclaredMethod("getList");
        } catch (Exception ignore) {
            // If any lookup fails, CLASS ends up null, so callers can check CLASS to see whether
            // the type is usable.
            clazz = null;
            constructor = null;
        }
        CLASS = clazz;
        CONSTRUCTOR = constructor;
        GET_LIST_METHOD = getListMethod;
    }

    public static <T> Object wrap(List<T> list) {
        if (CONSTRUCTOR != null) {
            try {
                return CONSTRUCTOR.newInstance(list);
            } catch (Exception ignore) {
            }
        }
        // Null means the constructor was not found or threw, so callers must handle it.
        return null;
    }

    public static <T> List<T> unwrap(Object slice) {
        if (GET_LIST_METHOD != null && slice != null) {
            try {
                return (List<T>) GET_LIST_METHOD.invoke(slice);
            } catch (Exception ignore) {
            }
        }
        // A null slice, a missing getList and a failed call all return this empty list, so callers
        // cannot tell them from an empty slice.
        return Collections.emptyList();
    }
}
