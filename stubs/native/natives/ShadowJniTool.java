package natives;

import com.garsadex.atrust.JNIBridge.JniTool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import start.Start;

/**
 * Stands in for the SDK native library's side of JniTool (its natives): the native core hears that
 * the network came or went, and re-reads the client's addresses and name servers through JniTool's
 * queries as it would.
 */
@Implements(JniTool.class)
public class ShadowJniTool {
    /** The last state the native side heard: 1 up, 0 down, -1 none yet. */
    public static volatile int lastNetworkState = -1;

    @Implementation
    protected static void native_onNetworkChanged(int state) {
        lastNetworkState = state;
        Start.out.println("native: network " + (state == 1 ? "up" : "down") + ", client ips ["
                + JniTool.getClientIps() + "], dns [" + JniTool.getDnsList() + "]");
    }

    @Implementation
    protected static void native_onNameserverChanged() {
        Start.out.println("native: name servers [" + JniTool.getDnsList() + "]");
    }
}
