package natives;

import com.garsadex.sdk.atrust.SFBridge;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import start.NativeObjects;

/**
 * Stands in for the SDK native library's bridge (SFBridge's natives): each dispatch goes to the
 * session's Gateway, and its answer comes back through SFBridge.dispatchCallback; messages the
 * gateway pushes come through subscribleMessageCallback once subscribed. The bridge is held for the
 * start's `native` lines.
 */
@Implements(SFBridge.class)
public class ShadowSFBridge {
    @RealObject
    private SFBridge mBridge;
    private Gateway mGateway;
    private boolean mSubscribed;

    @Implementation
    protected void initBridgeNative(long nativeSession) {
        mGateway = ShadowSFSecuritySDK.session(nativeSession);
        NativeObjects.HELD.put(SFBridge.class.getName(), mBridge);
    }

    @Implementation
    protected void enableSubscribeMessageNative() {
        mSubscribed = true;
    }

    @Implementation
    protected void dispatchNative(String module, String method, String params, Object callback) {
        String answer;
        try {
            answer = mGateway.call(module, method, new JSONObject(params), (topic, msg) -> {
                if (mSubscribed) {
                    toJava("subscribleMessageCallback", topic, msg);
                }
            }).toString();
        } catch (JSONException e) {
            answer = "{\"code\":2101,\"msg\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        ReflectionHelpers.callInstanceMethod(mBridge, "dispatchCallback",
                ClassParameter.from(String.class, answer), ClassParameter.from(Object.class, callback));
    }

    private void toJava(String method, String a, String b) {
        ReflectionHelpers.callInstanceMethod(mBridge, method, ClassParameter.from(String.class, a), ClassParameter.from(String.class, b));
    }
}
