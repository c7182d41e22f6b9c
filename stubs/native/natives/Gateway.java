package natives;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;

import javax.imageio.ImageIO;

/**
 * Stands in for the gateway (the sign-in server) and the native session's side of it: one client
 * session, in process, driven by the settings file stubs/native/gateway.json (another file: system
 * property gateway.settings): the gateway's address, whether it is an SDP gateway, the accounts with
 * their second factor and its code, the password rule, the SPA seeds and the policy it pushes after
 * sign-in. Answers are JSON: code (0 = ok, else an SFErrorCode value), msg, and the call's data.
 */
public class Gateway {
    private final JSONObject mSettings;

    final Map<String, String> values = new HashMap<>();
    private final Set<String> mSpaUrls = new HashSet<>();
    private boolean mConnected;
    private JSONObject mAccount;
    private String mStep;
    private boolean mSignedIn;
    private String mSession;
    private String mCsrf;
    private String mTicket;
    private int mLogUploads;

    /** A new session reads the settings afresh. */
    Gateway() {
        try {
            mSettings = new JSONObject(Files.readString(Paths.get(System.getProperty("gateway.settings", "stubs/native/gateway.json"))));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject settings() {
        return mSettings;
    }

    /** Answers one call; push sends a message on a topic to the Java side. */
    JSONObject call(String module, String method, JSONObject p, BiConsumer<String, String> push) throws JSONException {
        JSONObject s = settings();
        switch (module + "." + method) {
            case "LaunchService.onAppLaunched":
            case "TunnelService.init":
                return ok();
            case "TunnelService.socks5Port":
                return ok().put("port", mSignedIn ? s.getInt("socks5Port") : 0);
            case "ConfigService.version":
                return ok().put("version", s.getString("sdkVersion"));
            case "ConfigService.isSDP":
                return ok().put("sdp", mConnected && s.getBoolean("sdp"));
            case "AuthService.status":
                return ok().put("status", mSignedIn ? "AuthStatusAuthOk" : mStep != null ? "AuthStatusAuthing" : "AuthStatusNone");
            case "AuthService.passwordAuth": {
                if (!connect(p.getString("url"))) {
                    return fail(2001, "cannot connect to " + p.getString("url"));
                }
                JSONObject a = find("account", p.getString("account"));
                if (a == null || !a.getString("password").equals(p.getString("password"))) {
                    return fail(75500000, "wrong user name or password");
                }
                mAccount = a;
                mSignedIn = false;
                mStep = a.optString("factor", null);
                return mStep == null ? signIn(push) : ok().put("next", mStep);
            }
            case "AuthService.primarySmsAuth": {
                if (!connect(p.getString("url"))) {
                    return fail(2001, "cannot connect to " + p.getString("url"));
                }
                JSONObject a = find("phone", p.getString("phone"));
                if (a == null) {
                    return fail(1404, "no account with phone number " + p.getString("phone"));
                }
                mAccount = a;
                mSignedIn = false;
                mStep = "AUTH_TYPE_PRIMARY_SMS";
                return ok().put("next", mStep);
            }
            case "AuthService.secondaryAuth": {
                String type = p.getString("type");
                if (!type.equals(mStep)) {
                    return fail(2109, "no " + type + " step under way");
                }
                int err = check(type, p.getJSONObject("fields"));
                if (err != 0) {
                    return fail(err, "wrong " + type + " input");
                }
                if (type.equals("AUTH_TYPE_RENEW_PASSWORD")) {
                    mAccount.put("password", p.getJSONObject("fields").getString("newpsw"));
                    mAccount.remove("factor");
                }
                return signIn(push);
            }
            case "AuthService.regetSms":
                if (!"AUTH_TYPE_SMS".equals(mStep) && !"AUTH_TYPE_PRIMARY_SMS".equals(mStep)) {
                    return fail(1401, "no SMS step under way").put("phoneNum", "").put("tips", "");
                }
                return ok().put("smsApps", s.getString("smsApps")).put("countDown", 60).put("stillValid", true)
                        .put("phoneNum", mAccount.getString("phone")).put("tips", "code sent to " + mAccount.getString("phone"));
            case "AuthService.regetRandCode":
                if (!"AUTH_TYPE_RAND".equals(mStep)) {
                    return fail(75500308, "no rand-code step under way");
                }
                return ok().put("image", randImage(mAccount.getString("code")));
            case "AuthService.autoTicket":
                return mTicket == null ? fail(1304, "no ticket") : signIn(push);
            case "AuthService.sessionAuth":
                return mTicket == null || !mTicket.equals(p.optString("ticket")) ? fail(1302, "invalid ticket") : signIn(push);
            case "AuthService.cancel":
                mStep = null;
                return ok();
            case "AuthService.logout":
                mSignedIn = false;
                mStep = null;
                return ok();
            case "AuthService.pswStrategy": {
                JSONObject r = s.getJSONObject("passwordRule");
                return ok().put("title", r.getString("title")).put("rule", r.getJSONObject("rule").toString());
            }
            case "AuthService.resetPassword": {
                String old = p.getString("old");
                String pw = p.getString("new");
                int err = !mSignedIn ? 3007 : !old.equals(mAccount.getString("password")) ? 3004
                        : old.equals(pw) ? 3008 : !meetsRule(pw) ? 3005 : 0;
                if (err != 0) {
                    return fail(err, "password not changed");
                }
                mAccount.put("password", pw);
                return ok();
            }
            case "SessionService.cookies":
                return ok().put("cookies", mSignedIn ? new JSONObject().put("TWFID", mSession) : new JSONObject());
            case "SessionService.session":
                return ok().put("session", mSignedIn ? mSession : "");
            case "SessionService.csrfToken":
                return ok().put("token", mSignedIn ? mCsrf : "");
            case "SessionService.envInfo":
                return ok().put("env", new JSONObject().put("address", s.getString("address")));
            case "SpaService.setConfig": {
                JSONObject c = new JSONObject(p.getString("config"));
                if (!s.getJSONArray("spaSeeds").toString().contains("\"" + c.optString("seed") + "\"")) {
                    return fail(4001, "unknown SPA seed").put("spins", "");
                }
                mSpaUrls.add(c.getString("address"));
                return ok().put("spins", c.getString("address"));
            }
            case "SpaService.seedExists":
                return ok().put("exists", mSpaUrls.contains(p.getString("url")));
            case "LogService.upload": { // the packed logs; fails the first logUploadFailures times
                for (int percent = 50; percent <= 100; percent += 50) {
                    push.accept("collectLogProgress", new JSONObject().put("taskId", p.getString("taskId")).put("percent", percent).toString());
                }
                return mLogUploads++ < s.optInt("logUploadFailures") ? fail(28, "upload timed out") : ok();
            }
            default:
                return fail(4001, "no such call: " + module + "." + method);
        }
    }

    private boolean connect(String url) throws JSONException {
        mConnected = settings().getString("address").equals(url);
        return mConnected;
    }

    private JSONObject signIn(BiConsumer<String, String> push) throws JSONException {
        mStep = null;
        mSignedIn = true;
        mSession = UUID.randomUUID().toString();
        mCsrf = UUID.randomUUID().toString();
        mTicket = UUID.randomUUID().toString();
        JSONObject policy = mAccount.has("policy") ? mAccount.getJSONObject("policy") : settings().getJSONObject("policy");
        push.accept("policy", policy.toString());
        ShadowConfigManager.policyPushed(policy);
        return ok();
    }

    private int check(String type, JSONObject f) throws JSONException {
        String code = mAccount.optString("code");
        switch (type) {
            case "AUTH_TYPE_SMS":
                return code.equals(f.optString("svpn_inputsms")) ? 0 : 1402;
            case "AUTH_TYPE_PRIMARY_SMS":
                return code.equals(f.optString("sms_code")) ? 0 : 1402;
            case "AUTH_TYPE_RADIUS":
                return code.equals(f.optString("svpn_inputradius")) ? 0 : 1702;
            case "AUTH_TYPE_PASSWORD":
                return mAccount.getString("account").equals(f.optString("svpn_name")) && code.equals(f.optString("svpn_password")) ? 0 : 75500000;
            case "AUTH_TYPE_RAND":
                return mAccount.getString("account").equals(f.optString("svpn_name"))
                        && mAccount.getString("password").equals(f.optString("svpn_password"))
                        && code.equalsIgnoreCase(f.optString("svpn_rand_code")) ? 0 : 75500308;
            case "AUTH_TYPE_RENEW_PASSWORD":
                return !mAccount.getString("password").equals(f.optString("pripsw")) ? 3004 : meetsRule(f.optString("newpsw")) ? 0 : 3005;
            default: // the token kinds
                return code.equals(f.optString("svpn_inputtoken")) ? 0 : 1702;
        }
    }

    private boolean meetsRule(String pw) throws JSONException {
        JSONObject r = settings().getJSONObject("passwordRule").getJSONObject("rule");
        return pw.length() >= r.getInt("minLength")
                && (!r.getBoolean("needDigit") || pw.matches(".*[0-9].*"))
                && (!r.getBoolean("needUpper") || pw.matches(".*[A-Z].*"))
                && (!r.getBoolean("needLower") || pw.matches(".*[a-z].*"));
    }

    private JSONObject find(String key, String value) throws JSONException {
        JSONArray accounts = settings().getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (value.equals(accounts.getJSONObject(i).optString(key))) {
                return accounts.getJSONObject(i);
            }
        }
        return null;
    }

    /** The rand code drawn into a PNG, base64. */
    private static String randImage(String code) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        image.createGraphics().drawString(code, 10, 20);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private JSONObject ok() throws JSONException {
        return new JSONObject().put("code", 0).put("msg", "ok").put("serverInfo", settings().getString("address"));
    }

    private JSONObject fail(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).put("serverInfo", settings().getString("address"));
    }
}
