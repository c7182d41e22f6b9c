package com.garsadex.sdk.sandbox.base.reflect;

/** A static platform method found by reflection. */
public class RefStaticMethod<T> extends RefMethod<T> {

    public RefStaticMethod(String className, String name, Class<?>... paramTypes) {
        super(className, name, paramTypes);
    }

    public T call(Object... args) throws Exception {
        return super.call(null, args);
    }
}
