package natives;

import com.garsadex.atrust.JNIBridge.JniTool;
import com.garsadex.atrust.appStore.AppStore;
import com.garsadex.sdk.device.DeviceIdCacheManager;
import com.garsadex.sdk.entry.SFMultiProcessesEntry;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import start.NativeObjects;
import start.Start;

/**
 * Stands in for the SDK native library's multi-process messages (SFMultiProcessesEntry's natives):
 * each session signs its broadcasts with its own flag and accepts only that flag; an action that
 * reaches it is recorded and printed (topic and content), as the native core would act on it. The
 * entry, JniTool, AppStore and DeviceIdCacheManager are held for the start's `native` lines.
 */
@Implements(SFMultiProcessesEntry.class)
public class ShadowSFMultiProcessesEntry {
    /** Each action the native side was asked to do: "session topic content". */
    public static final List<String> ACTIONS = new ArrayList<>();

    @RealObject
    private SFMultiProcessesEntry mEntry;

    @Implementation
    protected void initNative(long nativePtr) {
        NativeObjects.HELD.put(SFMultiProcessesEntry.class.getName(), mEntry);
        // the native library, once a session runs, also holds the client's JniTool, AppStore and device-id cache
        NativeObjects.HELD.put(JniTool.class.getName(), JniTool.getInstance());
        NativeObjects.HELD.put(AppStore.class.getName(), AppStore.getInstance());
        NativeObjects.HELD.put(DeviceIdCacheManager.class.getName(), DeviceIdCacheManager.getInstance());
    }

    @Implementation
    protected String getBroadcastEncodeFlag(long nativePtr) {
        return "session-" + nativePtr;
    }

    @Implementation
    protected boolean isBroadcastFlag(long nativePtr, String encodeFlag) {
        return getBroadcastEncodeFlag(nativePtr).equals(encodeFlag);
    }

    @Implementation
    protected void doMultiProcessesActionNative(long nativePtr, String topic, String content) {
        ACTIONS.add(nativePtr + " " + topic + " " + content);
        Start.out.println("native: multi-process action " + topic + " " + content);
    }
}
