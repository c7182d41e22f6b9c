package natives;

import com.garsadex.sdk.SFSecuritySDK;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the SDK native library's session calls (SFSecuritySDK's natives): a session is a
 * Gateway client state under a handle; its key/value store lives with it.
 */
@Implements(SFSecuritySDK.class)
public class ShadowSFSecuritySDK {
    private static final Map<Long, Gateway> SESSIONS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(1);

    static Gateway session(long nativePtr) {
        return SESSIONS.get(nativePtr);
    }

    @Implementation
    protected static long createSessionNative(String mode, int flags) {
        long ptr = NEXT.getAndIncrement();
        SESSIONS.put(ptr, new Gateway());
        return ptr;
    }

    @Implementation
    protected static String getValueNative(long nativePtr, String key) {
        return SESSIONS.get(nativePtr).values.get(key);
    }

    @Implementation
    protected static void setValueNative(long nativePtr, String key, String value) {
        SESSIONS.get(nativePtr).values.put(key, value);
    }
}
