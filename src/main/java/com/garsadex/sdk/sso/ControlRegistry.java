package com.garsadex.sdk.sso;

import java.util.HashMap;

/** The controls found on screen, by their SsoControl key (SsoControl.toString()). */
public class ControlRegistry {
    private static final ControlRegistry INSTANCE = new ControlRegistry();
    private final HashMap<String, Object> controls = new HashMap<>();

    public static ControlRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized Object findControl(String key) {
        return controls.get(key);
    }
}
