package uts.sdk.modules.sanforAtrust;

import static org.junit.Assert.assertTrue;

import com.garsadex.sdk.SFMobileSecuritySDK;
import com.garsadex.sdk.SFUemSDK;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Start;

/** The module's jobs from the start, against the gateway stand-in's accounts (stubs/native/gateway.json). */
@RunWith(RobolectricTestRunner.class)
public class SanforAtrustTest {
    private static final String GW = "\"https://127.0.0.1:4433\"";
    private static final String OK = "\"message\":\"VPN认证成功!\"";

    /** Calls initSDK, then runs the lines from line 2 on. */
    static String run(String... lines) throws Exception {
        List<String> all = new ArrayList<>(List.of("sanfor-atrust 2"));
        all.addAll(Arrays.asList(lines));
        return runAll(all);
    }

    /** Boots the start (its hook makes a fresh SDK session) and runs the lines, numbered from 1 as in an input file. */
    public static String runAll(List<String> lines) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Start.out = new PrintStream(bytes, true, "UTF-8");
        try {
            SFUemSDK.getInstance().clearLogoutListeners();
            Start start = new Start();
            start.boot();
            for (int i = 0; i < lines.size(); i++) start.handle(i + 1, lines.get(i));
        } finally {
            Start.out = System.out;
        }
        return bytes.toString("UTF-8");
    }

    private static String call(int id, String args) {
        return "sanfor-atrust " + id + " [" + args + "]";
    }

    private static String signIn(String url, String user, String pw, String cb) {
        return call(6, url + ",\"" + user + "\",\"" + pw + "\",{\"$cb\":\"" + cb + "\"}");
    }

    static void has(String out, String... parts) {
        for (String p : parts) assertTrue(out, out.contains(p));
    }

    @Test
    public void hookAndInitSDK() throws Exception {
        has(run(call(0, ""), call(1, "{\"$ref\":2},\"$app\""), call(11, "")), "3: null", "4: \"SFAuthStatusNone\"");
    }

    @Test
    public void passwordSignInAndItsErrors() throws Exception {
        has(run(signIn(GW, "alice", "wrong", "bad"), signIn("\"https://localhost:9\"", "alice", "Alice123", "far"),
                        call(11, ""), signIn(GW, "alice", "Alice123", "ok"), call(11, "")),
                "bad <- {\"title\":null,\"message\":\"VPN认证失败!\",\"data\":{\"mErrCode\":75500000",
                "far <- {\"title\":null,\"message\":\"VPN认证失败!\",\"data\":{\"mErrCode\":2001",
                "4: \"SFAuthStatusNone\"", "ok <- {\"title\":null," + OK, "6: \"SFAuthStatusAuthOk\"");
    }

    @Test
    public void eachSecondFactor() throws Exception {
        String[][] steps = {{"bob", "Bob12345", "SMS", "\"code\":\"123456\""}, {"carol", "Carol123", "TOKEN", "\"code\":\"654321\""},
                {"dave", "Dave1234", "TOKEN_TOTP", "\"code\":\"112233\""}, {"erin", "Erin1234", "TOKEN_HTTPS", "\"code\":\"445566\""},
                {"frank", "Frank123", "TOKEN_RADIUS", "\"code\":\"778899\""}, {"grace", "Grace123", "RADIUS", "\"code\":\"135790\""},
                {"heidi", "Heidi123", "PASSWORD", "\"mUserName\":\"heidi\",\"mUserPassword\":\"Second12\""},
                {"ivan", "Ivan1234", "RENEW_PASSWORD", "\"oldPw\":\"Ivan1234\",\"newPw\":\"Ivan5678\""}};
        for (String[] s : steps) {
            has(run(signIn(GW, s[0], s[1], "step"), call(8, "{\"code\":\"0\"},{\"$cb\":\"wrong\"}"), call(8, "{" + s[3] + "},{\"$cb\":\"done\"}")),
                    "step <- {\"title\":null,\"message\":\"AUTH_TYPE_" + s[2] + "\"", "wrong <- {\"title\":null,\"message\":\"VPN认证失败!\"",
                    "done <- {\"title\":null," + OK);
        }
    }

    @Test
    public void renewedPasswordIsNotAskedAgainAndANewSignInStartsSignedOut() throws Exception {
        has(run(signIn(GW, "ivan", "Ivan1234", "renew"), call(8, "{\"oldPw\":\"Ivan1234\",\"newPw\":\"Ivan5678\"},{\"$cb\":\"renewed\"}"),
                        call(12, "{\"$cb\":\"o\"}"), signIn(GW, "ivan", "Ivan5678", "again"), signIn(GW, "bob", "Bob12345", "bob"), call(11, "")),
                "again <- {\"title\":null," + OK, "7: \"SFAuthStatusAuthing\"");
    }

    @Test
    public void primarySmsAndNewCode() throws Exception {
        has(run(call(7, GW + ",\"13800000002\",{\"$cb\":\"p\"}"), call(9, "{\"$cb\":\"s\"}"), call(8, "{\"code\":\"424242\"},{\"$cb\":\"c\"}")),
                "p <- {\"title\":null,\"message\":\"AUTH_TYPE_PRIMARY_SMS\"",
                "s <- {\"title\":null,\"message\":\"短信获取请求成功!\",\"data\":null,\"smsdata\":{\"smsApps\":\"sms\",\"countDown\":60,\"stillValid\":true,\"phoneNum\":\"13800000002\"",
                "c <- {\"title\":null," + OK);
    }

    @Test
    public void randCodeOnSdpGateway() throws Exception {
        has(run(signIn(GW, "judy", "Judy1234", "j"), call(10, "{\"$cb\":\"img\"}"),
                        call(8, "{\"u\":\"judy\",\"p\":\"Judy1234\",\"randCode\":\"7XK2\"},{\"$cb\":\"c\"}")),
                "j <- {\"title\":null,\"message\":\"AUTH_TYPE_RAND\"", "img <- {\"title\":null,\"message\":\"iVBORw0KGgo", "c <- {\"title\":null," + OK);
    }

    @Test
    public void logoutReachesBothCallbacks() throws Exception {
        has(run(signIn(GW, "alice", "Alice123", "in"), call(13, "{\"$cb\":\"l\"}"), call(12, "{\"$cb\":\"o\"}"), call(11, "")),
                "o <- {\"title\":null,\"message\":\"用户正常注销!\"", "l <- {\"title\":null,\"message\":\"SDK注销:LOGOUT_TYPE_USER_ACTIVE\"",
                "5: \"SFAuthStatusNone\"");
    }

    @Test
    public void passwordRuleAndReset() throws Exception {
        has(run(call(14, ""), signIn(GW, "alice", "Alice123", "in"), call(14, ""), call(15, "{\"$cb\":\"r\"}"),
                        call(16, "\"Alice123\",\"alice\",{\"$cb\":\"bad\"}"), call(16, "\"Alice123\",\"Alice456\",{\"$cb\":\"good\"}")),
                "2: false", "4: true", "r <- {\"title\":\"Password rule\",\"message\":\"{\\\"minLength\\\":8",
                "bad <- {\"title\":null,\"message\":\"主动修改密码失败!\",\"data\":{\"mErrCode\":3005", "good <- {\"title\":null,\"message\":\"主动修改密码成功!\"");
    }

    @Test
    public void cookiesAndCsrfTokenAfterSignIn() throws Exception {
        String out = run(call(17, ""), signIn(GW, "alice", "Alice123", "in"), call(17, ""), call(18, GW));
        has(out, "2: {}", "4: {\"TWFID\":\"");
        assertTrue(out, out.matches("(?s).*\n5: \"[0-9a-f-]{36}\"\n.*"));
    }

    @Test
    public void spaConfig() throws Exception {
        has(run(call(4, GW), call(5, "\"{\\\"address\\\":\\\"https://127.0.0.1:4433\\\",\\\"seed\\\":\\\"nope\\\"}\",{\"$cb\":\"no\"}"),
                        call(5, "\"{\\\"address\\\":\\\"https://127.0.0.1:4433\\\",\\\"seed\\\":\\\"SPA-SEED-0001\\\"}\",{\"$cb\":\"yes\"}"), call(4, GW)),
                "2: false", "no <- {\"title\":null,\"message\":\"\",\"data\":{\"mErrCode\":4001",
                "yes <- {\"title\":null,\"message\":\"https://127.0.0.1:4433\",\"data\":{\"mErrCode\":0", "5: true");
    }

    /** A second caller, waiting while the first call's answer is handled, returns only after its own answer. */
    @Test
    public void concurrentDispatchWaitsForItsOwnCall() throws Exception {
        run();
        SFMobileSecuritySDK sdk = SFMobileSecuritySDK.getInstance();
        boolean[] answered = {false, false};
        Thread second = new Thread(() -> {
            sdk.dispatch("ConfigService", "version", "{}", args -> {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException ignored) {
                }
                answered[0] = true;
            });
            answered[1] = answered[0];
        });
        sdk.dispatch("ConfigService", "version", "{}", args -> {
            second.start();
            while (second.getState() != Thread.State.WAITING) Thread.yield();
        });
        second.join();
        assertTrue(answered[1]);
    }

    @Test
    public void autoTicketNeedsAnEarlierSignIn() throws Exception {
        has(run(call(3, ""), signIn(GW, "alice", "Alice123", "in"), call(12, "{\"$cb\":\"o\"}"), call(3, ""), call(11, "")),
                "2: false", "5: true", "6: \"SFAuthStatusAuthOk\"");
    }
}
