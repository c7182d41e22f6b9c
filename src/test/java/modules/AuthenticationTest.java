package modules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

/** _uni-authentication: answers from Robolectric's package, biometric and keyguard managers, and its BiometricPrompt. */
public class AuthenticationTest extends ModuleTest {

    void sensors() {
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        shadowOf(activity.getPackageManager()).setSystemFeature("android.hardware.biometrics.face", true);
    }

    void enrolled(boolean yes) {
        ((ShadowBiometricManager) Shadow.extract(activity.getSystemService(BiometricManager.class))).setCanAuthenticate(yes);
    }

    @Test
    public void supportListsTheSensorsPresent() throws Exception {
        has("_uni-authentication 0 [{" + CB, "ok <- {\"supportMode\":[],");
        sensors();
        has("_uni-authentication 0 [{" + CB, "ok <- {\"supportMode\":[\"fingerPrint\",\"facial\"],");
        shadowOf(activity.getApplication()).denyPermissions("android.permission.USE_BIOMETRIC");
        has("_uni-authentication 0 [{" + CB, "fail <- {\"errSubject\":\"uni-authentication\",\"errMsg\":\"checkIsSupportSoterAuthentication:fail missing biometric permission");
    }

    @Test
    public void enrolmentComesFromBiometricManager() throws Exception {
        sensors();
        enrolled(false);
        has("_uni-authentication 1 [{'checkAuthMode':'fingerPrint'," + CB, "ok <- {\"isEnrolled\":false,");
        enrolled(true);
        has("_uni-authentication 1 [{'checkAuthMode':'fingerPrint'," + CB, "ok <- {\"isEnrolled\":true,");
        has("_uni-authentication 1 [{'checkAuthMode':'facial'," + CB, "ok <- {\"isEnrolled\":false,");
        has("_uni-authentication 1 [{'checkAuthMode':'iris'," + CB, "\"errCode\":61002");
    }

    @Test
    public void startShowsTheBiometricPrompt() throws Exception {
        sensors();
        shadowOf(activity.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        String start = "_uni-authentication 2 [{'requestAuthModes':['iris','fingerPrint'],'authContent':'Sign in'," + CB;
        assertEquals("1: null\n", run(start));
        assertEquals("Sign in", ShadowBiometricPrompt.getCurrentPrompt().getTitle());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        has("wait 0", "ok <- {\"errCode\":0,\"authMode\":\"fingerPrint\"");
        run(start);
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "x");
        has("wait 0", "\"errCode\":61005");
        run(start);
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "locked");
        has("wait 0", "startSoterAuthentication:fail locked");
    }

    @Test
    public void startChecksModeLockScreenAndEnrolment() throws Exception {
        String facial = "_uni-authentication 2 [{'requestAuthModes':['facial']," + CB;
        has(facial, "\"errCode\":61002");
        sensors();
        has(facial, "\"errCode\":71002");
        shadowOf(activity.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        enrolled(false);
        has(facial, "\"errCode\":61008");
    }
}
