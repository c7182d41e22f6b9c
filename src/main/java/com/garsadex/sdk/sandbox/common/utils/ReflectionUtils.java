package com.garsadex.sdk.sandbox.common.utils;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils {
    static Class vmRuntimeClass;
    static Object vmRuntime;
    static Method setHiddenApiExemptionsMethod;


    public static Method forNameMethod;
    public static Method getDeclaredMethodMethod;

    static {
        // Each lookup goes through Method objects of Class itself, so VMRuntime members are
        // reached reflectively. If any step throws, the remaining fields stay null.
        try {
            getDeclaredMethodMethod = Class.class.getDeclaredMethod("getDeclaredMethod",
                    String.class, Class[].class);
            forNameMethod = Class.class.getDeclaredMethod("forName", String.class);
            vmRuntimeClass = (Class) forNameMethod.invoke(null, "dalvik.system.VMRuntime");
            setHiddenApiExemptionsMethod = (Method) getDeclaredMethodMethod.invoke(vmRuntimeClass, "setHiddenApiExemptions", new Class[]{String[].class});
            vmRuntime = ((Method)getDeclaredMethodMethod.invoke(vmRuntimeClass, "getRuntime", null))
                    .invoke(null);
        } catch (Exception e) {
            Log.e("ReflectionUtils", "error get methods", e);
        }

    }

    public static void exemptAllHiddenApis() {
        try {
            // "L" begins every class type descriptor, so this single prefix covers members of all
            // classes.
            addReflectionWhiteList("L");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void addReflectionWhiteList(String... list) throws IllegalAccessException, InvocationTargetException {
        Method addWhiteListMethod = setHiddenApiExemptionsMethod;
        // Null when the static lookup failed; the call then does nothing.
        if (addWhiteListMethod == null) {
            Log.e("SandBoxHookUtil", "addReflectionWhiteList addWhiteListMethod is null");
            return;
        }
        addWhiteListMethod.invoke(vmRuntime, new Object[]{list});
    }
}
