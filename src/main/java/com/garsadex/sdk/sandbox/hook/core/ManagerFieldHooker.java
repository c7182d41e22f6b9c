package com.garsadex.sdk.sandbox.hook.core;

import com.garsadex.sdk.sandbox.SandboxManager;

import java.lang.reflect.Field;

/** A hook on the binder interface that a system service's manager keeps in one of its fields. */
public abstract class ManagerFieldHooker extends Hooker {
    private final String mService;
    private final String mField;
    private final String mInterface;

    protected ManagerFieldHooker(String service, String field, String iface) {
        mService = service;
        mField = field;
        mInterface = iface;
    }

    private Field field(Object manager) throws Exception {
        Field f = manager.getClass().getDeclaredField(mField);
        f.setAccessible(true);
        return f;
    }

    private Object manager() {
        return SandboxManager.getContext().getSystemService(mService);
    }

    @Override
    protected Class<?> getInterface() throws Exception {
        return Class.forName(mInterface);
    }

    @Override
    protected Object getBase() throws Exception {
        Object manager = manager();
        return field(manager).get(manager);
    }

    @Override
    protected void setBase(Object proxy) throws Exception {
        Object manager = manager();
        field(manager).set(manager, proxy);
    }
}
