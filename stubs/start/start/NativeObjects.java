// Part of the start (stubs/start): the objects the native library's stand-in holds, by class name, so that a
// `native CLASS.METHOD` line can call an instance method on them. The native stand-in fills this map.
package start;

import java.util.HashMap;
import java.util.Map;

public final class NativeObjects {
    public static final Map<String, Object> HELD = new HashMap<>();

    private NativeObjects() {}
}
