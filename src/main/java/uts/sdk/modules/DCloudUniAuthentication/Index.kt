/*
 * Implements three uni-style biometric APIs for Android: a support check, an enrollment check and
 * an authentication request, each reporting through the options' success, fail and complete
 * callbacks. Every entry point first requires a current activity and the biometric permission. It
 * then queries PackageManager features, BiometricManager, FingerprintManager and KeyguardManager
 * through small getters that return false or null when the activity is missing or the OS level is
 * too low. Authentication prefers the system BiometricPrompt on Android 9 and above and falls back
 * to FingerprintManager for fingerprint below that. Failures carry numeric codes from
 * AuthenticationUniErrors with a message prefixed by the API name, and the two callback classes
 * keep a finished flag so each request resolves once.
 */
package uts.sdk.modules.DCloudUniAuthentication

import android.Manifest
import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.CancellationSignal
import io.dcloud.uts.Map
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts.resolveUTSValueIterator
import io.dcloud.uts.toLowerCase
import java.util.Locale

val authenticationUniErrorSubject = "uni-authentication"
/**
 * The message texts group the codes: 61xxx are shared across platforms, 71xxx are
 * Android-specific, 81001 is iOS and 51xxx are Harmony.
 */
val AuthenticationUniErrors = Map<Number, String>(
        _uA(
            _uA(61001, "permission denied"),
            _uA(61002, "biometric authentication is unavailable"),
            _uA(61003, "invalid parameter"),
            _uA(61004, "unknown error"),
            _uA(61005, "user cancelled"),
            _uA(61006, "authentication failed"),
            _uA(61007, "biometric service locked or busy"),
            _uA(61008, "biometric info not enrolled"),
            _uA(61009, "screen lock credential expired"),
            _uA(71001, "android activity is unavailable"),
            _uA(71002, "android secure lock screen is disabled"),
            _uA(71003, "android system version does not support the requested biometric mode"),
            _uA(81001, "ios authentication context is invalid"),
            _uA(51001, "harmony biometric authentication timed out"),
            _uA(51002, "harmony authentication switched to system widget flow")
        )
);
/**
 * Only codes raised by this Android code get named constants; the other table entries are
 * reachable only through getAuthenticationErrorMessage.
 */
val AUTH_ERR_PERMISSION_DENIED: Number = 61001
val AUTH_ERR_NOT_AVAILABLE: Number = 61002
val AUTH_ERR_GENERAL: Number = 61004
val AUTH_ERR_CANCEL: Number = 61005
val AUTH_ERR_AUTH_FAIL: Number = 61006
val AUTH_ERR_NOT_ENROLLED: Number = 61008
val AUTH_ERR_ANDROID_ACTIVITY_UNAVAILABLE: Number = 71001
val AUTH_ERR_ANDROID_SECURE_LOCK_DISABLED: Number = 71002
val AUTH_ERR_ANDROID_OS_VERSION_UNSUPPORTED: Number = 71003
/**
 * Plain map lookup; a code absent from AuthenticationUniErrors, such as 0 for success, yields the
 * empty string.
 */
fun getAuthenticationErrorMessage(errCode: Number): String {
    return AuthenticationUniErrors.get(errCode) ?: ""
}
/**
 * Builds the fail object from the code alone; a null errMsg leaves whatever message its
 * constructor set, while a non-null one replaces it.
 */
fun createStartSoterAuthenticationFail(errCode: Number, errMsg: String? = null): StartSoterAuthenticationFailImpl {
    val fail = StartSoterAuthenticationFailImpl(errCode)
    if (errMsg != null) {
        fail.errMsg = errMsg
    }
    return fail
}
/**
 * Same construction rule as createStartSoterAuthenticationFail, for the support-check result.
 */
fun createCheckIsSupportSoterAuthenticationFail(errCode: Number, errMsg: String? = null): CheckIsSupportSoterAuthenticationFailImpl {
    val fail = CheckIsSupportSoterAuthenticationFailImpl(errCode)
    if (errMsg != null) {
        fail.errMsg = errMsg
    }
    return fail
}
/**
 * Same construction rule again, for the enrollment-check result.
 */
fun createCheckIsSoterEnrolledInDeviceFail(errCode: Number, errMsg: String? = null): CheckIsSoterEnrolledInDeviceFailImpl {
    val fail = CheckIsSoterEnrolledInDeviceFailImpl(errCode)
    if (errMsg != null) {
        fail.errMsg = errMsg
    }
    return fail
}
/**
 * Lower-cases the tag and matches prefixes, checking Traditional Chinese before the generic zh
 * prefix so it wins. For example, "zh-Hant-TW" and "zh-HK" give "zh-Hant", "zh-CN" gives
 * "zh-Hans", "fr-CA" gives "fr" and "de-DE" falls through to "en". Any tag beginning with "la"
 * counts as Latin.
 */
fun normalizeLocale(locale: String): String {
    val normalized = locale.toLowerCase();
    if (normalized.startsWith("zh-hant") || normalized.startsWith("zh-tw") || normalized.startsWith("zh-hk") || normalized.startsWith("zh-mo")) {
        return "zh-Hant";
    }
    if (normalized.startsWith("zh")) {
        return "zh-Hans";
    }
    if (normalized.startsWith("fr")) {
        return "fr";
    }
    if (normalized.startsWith("la")) {
        return "la";
    }
    return "en";
}
/**
 * Picks one of the five supplied strings by normalizeLocale's bucket; because every unmatched
 * locale normalizes to "en", the en argument acts as the default.
 */
fun resolveText(locale: String, zhHans: String, zhHant: String, fr: String, la: String, en: String): String {
    val normalized = normalizeLocale(locale);
    if (normalized == "zh-Hans") {
        return zhHans;
    }
    if (normalized == "zh-Hant") {
        return zhHant;
    }
    if (normalized == "fr") {
        return fr;
    }
    if (normalized == "la") {
        return la;
    }
    return en;
}
/**
 * A caller-supplied authContent that is non-null and non-empty is used verbatim; otherwise the
 * localized default title is chosen.
 */
fun getBiometricPromptTitle(locale: String, authContent: String? = null): String {
    if (authContent != null && authContent.length > 0) {
        return authContent;
    }
    return resolveText(
        locale,
        "请完成生物认证",
        "請完成生物認證",
        "Veuillez terminer l'authentification biométrique",
        "Perage authenticationem biometricam",
        "Biometric Authentication Required"
    );
}
/**
 * Same override rule as the title: a non-empty challenge becomes the prompt description, otherwise
 * the localized default is used.
 */
fun getBiometricPromptDescription(locale: String, challenge: String? = null): String {
    if (challenge != null && challenge.length > 0) {
        return challenge;
    }
    return resolveText(
        locale,
        "请验证设备已录入的生物信息",
        "請驗證裝置已錄入的生物資訊",
        "Veuillez verifier les donnees biometriques enregistrees sur cet appareil",
        "Quaeso notitias biometricae in hoc artificio iam inscriptas verifica",
        "Verify with stored biometrics"
    );
}
/**
 * Label for the prompt's negative button, whose tap is reported as 61005.
 */
fun getBiometricPromptCancelText(locale: String): String {
    return resolveText(locale, "取消", "取消", "Annuler", "Cancella", "Cancel");
}
/**
 * Kept as a literal so the check works below Android 9, where Manifest.permission.USE_BIOMETRIC
 * does not exist.
 */
val LEGACY_USE_FINGERPRINT_PERMISSION = "android.permission.USE_FINGERPRINT"
/**
 * Upcasts to the interface type and always passes a message, so the created object never keeps its
 * constructor's default text.
 */
fun createStartFailResult(code: Number, errMsg: String): IStartSoterAuthenticationFail {
    return createStartSoterAuthenticationFail(code, errMsg)
}
fun createSupportFailResult(code: Number, errMsg: String): ICheckIsSupportSoterAuthenticationFail {
    return createCheckIsSupportSoterAuthenticationFail(code, errMsg)
}
fun createEnrollFailResult(code: Number, errMsg: String): ICheckIsSoterEnrolledInDeviceFail {
    return createCheckIsSoterEnrolledInDeviceFail(code, errMsg)
}
/**
 * Returns a BCP 47 tag such as "en-US" or "zh-Hant-TW", the form normalizeLocale expects.
 */
fun getCurrentLocale(): String {
    return Locale.getDefault().toLanguageTag();
}
/**
 * Success and then complete receive the same object, with errCode 0. Each resolve/reject pair
 * below follows this order and calls either success or fail, never both.
 */
fun resolveStartSuccess(options: StartSoterAuthenticationOptions, authMode: String) {
    val result = StartSoterAuthenticationSuccess(
        errCode = 0,
        authMode = authMode,
        errMsg = "startSoterAuthentication:ok"
    );
    options.success?.invoke(result);
    options.complete?.invoke(result);
}
fun rejectStart(options: StartSoterAuthenticationOptions, code: Number, errMsg: String) {
    val result = createStartFailResult(code, errMsg);
    options.fail?.invoke(result);
    options.complete?.invoke(result);
}
fun resolveSupportSuccess(options: CheckIsSupportSoterAuthenticationOptions, supportMode: UTSArray<String>) {
    val result = CheckIsSupportSoterAuthenticationSuccess(
        supportMode = supportMode,
        errMsg = "checkIsSupportSoterAuthentication:ok"
    );
    options.success?.invoke(result);
    options.complete?.invoke(result);
}
fun rejectSupport(options: CheckIsSupportSoterAuthenticationOptions, code: Number, errMsg: String) {
    val result = createSupportFailResult(code, errMsg);
    options.fail?.invoke(result);
    options.complete?.invoke(result);
}
fun resolveEnrollSuccess(options: CheckIsSoterEnrolledInDeviceOptions, isEnrolled: Boolean) {
    val result = CheckIsSoterEnrolledInDeviceSuccess(
        isEnrolled = isEnrolled,
        errMsg = "checkIsSoterEnrolledInDevice:ok"
    );
    options.success?.invoke(result);
    options.complete?.invoke(result);
}
fun rejectEnroll(options: CheckIsSoterEnrolledInDeviceOptions, code: Number, errMsg: String) {
    val result = createEnrollFailResult(code, errMsg);
    options.fail?.invoke(result);
    options.complete?.invoke(result);
}
/**
 * Each getter below re-reads the activity on every call, so each one handles a missing activity on
 * its own.
 */
fun getActivity(): Activity? {
    return UTSAndroid.getUniActivity();
}
/**
 * Compares the running API level with targetSdk converted to Int, so Build.VERSION_CODES constants
 * (for example M, which is 23) can be passed as Number.
 */
fun isAndroidVersionAtLeast(targetSdk: Number): Boolean {
    return Build.VERSION.SDK_INT >= targetSdk.toInt();
}
/**
 * Reports the PackageManager fingerprint feature only, saying nothing about enrollment or
 * permission. It is false without an activity or below Android 6.
 */
fun hasFingerprintHardware(): Boolean {
    val activity = getActivity();
    if (activity == null) {
        return false;
    }
    if (!isAndroidVersionAtLeast(Build.VERSION_CODES.M)) {
        return false;
    }
    return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT);
}
/**
 * The string is the value of PackageManager.FEATURE_FACE, which exists from Android 10, hence the
 * Q gate.
 */
fun hasFaceHardware(): Boolean {
    val activity = getActivity();
    if (activity == null) {
        return false;
    }
    if (!isAndroidVersionAtLeast(Build.VERSION_CODES.Q)) {
        return false;
    }
    return activity.getPackageManager().hasSystemFeature("android.hardware.biometrics.face");
}
/**
 * "biometric" is the Context.BIOMETRIC_SERVICE name. BiometricManager exists from Android 10, so
 * the result is null below that as well as without an activity.
 */
fun getBiometricManager(): BiometricManager? {
    val activity = getActivity();
    if (activity == null) {
        return null;
    }
    if (!isAndroidVersionAtLeast(Build.VERSION_CODES.Q)) {
        return null;
    }
    return activity.getSystemService("biometric") as BiometricManager;
}
/**
 * FingerprintManager exists from Android 6; returning null below that lets callers treat null as
 * unavailable.
 */
fun getFingerprintManager(): FingerprintManager? {
    val activity = getActivity();
    if (activity == null) {
        return null;
    }
    if (!isAndroidVersionAtLeast(Build.VERSION_CODES.M)) {
        return null;
    }
    return activity.getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager;
}
/**
 * Has no API gate; startSoterAuthentication skips the secure-lock check when this returns null.
 */
fun getKeyguardManager(): KeyguardManager? {
    val activity = getActivity();
    if (activity == null) {
        return null;
    }
    return activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager;
}
/**
 * Without an activity the permission counts as not granted.
 */
fun hasPermission(permission: String): Boolean {
    val activity = getActivity();
    if (activity == null) {
        return false;
    }
    return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
}
/**
 * The permission checked depends on the API level: USE_BIOMETRIC on Android 9 and above,
 * USE_FINGERPRINT below.
 */
fun hasBiometricPermission(): Boolean {
    if (isAndroidVersionAtLeast(Build.VERSION_CODES.P)) {
        return hasPermission(Manifest.permission.USE_BIOMETRIC);
    }
    return hasPermission(LEGACY_USE_FINGERPRINT_PERMISSION);
}
/**
 * Uses the legacy FingerprintManager, so it is false without an activity or below Android 6.
 */
fun isFingerprintEnrolled(): Boolean {
    val fingerprintManager = getFingerprintManager();
    if (fingerprintManager == null) {
        return false;
    }
    return fingerprintManager.hasEnrolledFingerprints();
}
/**
 * Order is fingerPrint then facial, and hardware presence alone decides, so a sensor with nothing
 * enrolled still lists its mode. Returns an empty array when neither feature is present or no
 * activity exists.
 */
fun getSupportedModes(): UTSArray<String> {
    val modes = UTSArray<String>();
    if (hasFingerprintHardware()) {
        modes.push("fingerPrint");
    }
    if (hasFaceHardware()) {
        modes.push("facial");
    }
    return modes;
}
/**
 * Walks the caller's list in order and returns the first entry whose hardware exists. For example,
 * ["facial", "fingerPrint"] on a phone with only the fingerprint feature returns "fingerPrint".
 * Unknown strings are skipped; an empty list or no match gives null.
 */
fun resolveRequestedAuthMode(requestAuthModes: UTSArray<String>): String? {
    for (item in resolveUTSValueIterator(requestAuthModes)) {
        if (item == "fingerPrint" && hasFingerprintHardware()) {
            return item;
        }
        if (item == "facial" && hasFaceHardware()) {
            return item;
        }
    }
    return null;
}
/**
 * canAuthenticate() without arguments asks about any enrolled biometric rather than a specific
 * modality. Every result other than BIOMETRIC_SUCCESS, such as no hardware or none enrolled, maps
 * to false.
 */
fun isGenericBiometricEnrolled(): Boolean {
    val biometricManager = getBiometricManager();
    if (biometricManager == null) {
        return false;
    }
    return biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
}
/**
 * Legacy fingerprint callback. The signal is the one passed to FingerprintManager.authenticate, so
 * cancelling it stops that same scan, and the reported authMode is always "fingerPrint".
 */
open class AndroidFingerprintCallback: FingerprintManager.AuthenticationCallback {
    private var options: StartSoterAuthenticationOptions;
    private var authMode: String;
    /**
     * Set by the first finish call, so the success or fail callback and complete fire at most once
     * per request.
     */
    private var finished: Boolean;
    private var signal: CancellationSignal;
    constructor(options: StartSoterAuthenticationOptions, signal: CancellationSignal) {
        this.options = options;
        this.signal = signal;
        this.authMode = "fingerPrint";
        this.finished = false;
    }
    fun finishWithSuccess() {
        if (this.finished) {
            return;
        }
        this.finished = true;
        resolveStartSuccess(this.options, this.authMode);
    }
    fun finishWithError(fail: IStartSoterAuthenticationFail) {
        if (this.finished) {
            return;
        }
        this.finished = true;
        this.options.fail?.invoke(fail);
        this.options.complete?.invoke(fail);
    }
    override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult) {
        this.finishWithSuccess();
    }
    /**
     * A single rejected touch ends the request with 61006 and cancels the scan. Any later callback
     * is dropped because finished is already set.
     */
    override fun onAuthenticationFailed() {
        this.finishWithError(createStartFailResult(AUTH_ERR_AUTH_FAIL, "startSoterAuthentication:fail fingerprint verification failed"));
        // Runs after finishWithError, so any cancel error that stopping the scan produces arrives
        // with finished already set and is not reported as 61005.
        this.signal.cancel();
    }
    /**
     * Maps system codes as follows: cancel gives 61005, no fingerprints gives 61008, and temporary
     * or permanent lockout gives 61002. Any other code gives 61006 with the system text appended
     * to the message.
     */
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
        if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
            this.finishWithError(createStartFailResult(AUTH_ERR_CANCEL, "startSoterAuthentication:fail cancel"));
            return;
        }
        if (errorCode == FingerprintManager.FINGERPRINT_ERROR_NO_FINGERPRINTS) {
            this.finishWithError(createStartFailResult(AUTH_ERR_NOT_ENROLLED, "startSoterAuthentication:fail fingerprint not enrolled"));
            return;
        }
        if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT) {
            this.finishWithError(createStartFailResult(AUTH_ERR_NOT_AVAILABLE, "startSoterAuthentication:fail fingerprint is temporarily locked"));
            return;
        }
        this.finishWithError(createStartFailResult(AUTH_ERR_AUTH_FAIL, "startSoterAuthentication:fail " + errString));
    }
}
/**
 * BiometricPrompt counterpart with the same once-only rule. authMode comes from the caller, so the
 * success result reports the mode that was requested, "fingerPrint" or "facial".
 */
open class AndroidBiometricCallback: BiometricPrompt.AuthenticationCallback {
    private var options: StartSoterAuthenticationOptions;
    private var authMode: String;
    private var finished: Boolean;
    constructor(options: StartSoterAuthenticationOptions, authMode: String) {
        this.options = options;
        this.authMode = authMode;
        this.finished = false;
    }
    fun finishWithSuccess() {
        if (this.finished) {
            return;
        }
        this.finished = true;
        resolveStartSuccess(this.options, this.authMode);
    }
    fun finishWithError(fail: IStartSoterAuthenticationFail) {
        if (this.finished) {
            return;
        }
        this.finished = true;
        this.options.fail?.invoke(fail);
        this.options.complete?.invoke(fail);
    }
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        this.finishWithSuccess();
    }
    /**
     * The codes tested here end as 61005; every other code becomes 61006 with the system text
     * appended.
     */
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
        if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_CANCELED || errorCode == BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED || errorCode == BiometricPrompt.BIOMETRIC_ERROR_NO_BIOMETRICS) {
            this.finishWithError(createStartFailResult(AUTH_ERR_CANCEL, "startSoterAuthentication:fail cancel"));
            return;
        }
        this.finishWithError(createStartFailResult(AUTH_ERR_AUTH_FAIL, "startSoterAuthentication:fail " + errString));
    }
}
/**
 * Returns false without showing anything when there is no activity or the OS is below Android 9,
 * where BiometricPrompt and getMainExecutor are absent. True only means the prompt started; the
 * outcome arrives later through the callback.
 */
fun startBiometricPrompt(options: StartSoterAuthenticationOptions, authMode: String): Boolean {
    val activity = getActivity();
    if (activity == null) {
        return false;
    }
    if (!isAndroidVersionAtLeast(Build.VERSION_CODES.P)) {
        return false;
    }
    // One main-thread executor runs both the authentication callbacks and the negative-button
    // listener, so they cannot interleave on the finished flag.
    val executor = activity.getMainExecutor();
    val callback = AndroidBiometricCallback(options, authMode);
    val locale = getCurrentLocale();
    val prompt = BiometricPrompt.Builder(activity).setTitle(
            getBiometricPromptTitle(locale, options.authContent)
        ).setDescription(
            getBiometricPromptDescription(locale, options.challenge)
        ).setNegativeButton(
            getBiometricPromptCancelText(locale),
            executor,
            DialogInterface.OnClickListener { dialog, which ->
                callback.finishWithError(
                    createStartFailResult(
                        AUTH_ERR_CANCEL,
                        "startSoterAuthentication:fail cancel"
                    )
                );
            }
        ).build();
    // Nothing keeps this CancellationSignal, so this code never cancels the prompt itself; the
    // user or the system ends it.
    prompt.authenticate(CancellationSignal(), executor, callback);
    return true;
}
/**
 * Checks run in a fixed order: activity (71001), then permission (61001), then the hardware
 * listing. An exception thrown while listing modes is reported as 61004.
 */
val checkIsSupportSoterAuthentication: (CheckIsSupportSoterAuthenticationOptions) -> Unit = fun(options: CheckIsSupportSoterAuthenticationOptions) {
    val activity = getActivity();
    if (activity == null) {
        rejectSupport(
            options,
            AUTH_ERR_ANDROID_ACTIVITY_UNAVAILABLE,
            "checkIsSupportSoterAuthentication:fail activity is null"
        );
        return;
    }
    if (!hasBiometricPermission()) {
        rejectSupport(
            options,
            AUTH_ERR_PERMISSION_DENIED,
            "checkIsSupportSoterAuthentication:fail missing biometric permission, please rebuild custom debug base or package"
        );
        return;
    }
    // A success whose supportMode is empty means neither the fingerprint nor the face feature was
    // found.
    try {
        resolveSupportSuccess(options, getSupportedModes());
    } catch (error: Throwable) {
        rejectSupport(
            options,
            AUTH_ERR_GENERAL,
            "checkIsSupportSoterAuthentication:fail biometric service error"
        );
    }
}
/**
 * Uses the same gate order as the support check: 71001 without an activity, then 61001 without
 * permission.
 */
val checkIsSoterEnrolledInDevice: (CheckIsSoterEnrolledInDeviceOptions) -> Unit = fun(options: CheckIsSoterEnrolledInDeviceOptions) {
    val activity = getActivity();
    if (activity == null) {
        rejectEnroll(
            options,
            AUTH_ERR_ANDROID_ACTIVITY_UNAVAILABLE,
            "checkIsSoterEnrolledInDevice:fail activity is null"
        );
        return;
    }
    if (!hasBiometricPermission()) {
        rejectEnroll(
            options,
            AUTH_ERR_PERMISSION_DENIED,
            "checkIsSoterEnrolledInDevice:fail missing biometric permission, please rebuild custom debug base or package"
        );
        return;
    }
    try {
        // On Android 10 and above the answer combines the fingerprint hardware feature with
        // BiometricManager's generic enrollment result. Below that,
        // FingerprintManager.hasEnrolledFingerprints decides.
        if (options.checkAuthMode == "fingerPrint") {
            if (isAndroidVersionAtLeast(Build.VERSION_CODES.Q)) {
                resolveEnrollSuccess(
                    options,
                    hasFingerprintHardware() && isGenericBiometricEnrolled()
                );
                return;
            }
            resolveEnrollSuccess(options, isFingerprintEnrolled());
            return;
        }
        // Facial enrollment is always reported as a success with isEnrolled false, not as a
        // failure.
        if (options.checkAuthMode == "facial") {
            resolveEnrollSuccess(options, false);
            return;
        }
        // Any checkAuthMode other than the two handled strings ends with 61002.
        rejectEnroll(
            options,
            AUTH_ERR_NOT_AVAILABLE,
            "checkIsSoterEnrolledInDevice:fail unsupported auth mode"
        );
    } catch (error: Throwable) {
        rejectEnroll(
            options,
            AUTH_ERR_GENERAL,
            "checkIsSoterEnrolledInDevice:fail biometric service error"
        );
    }
}
/**
 * The request flow is: activity, permission, mode selection, secure-lock check, then either the
 * facial path or the fingerprint path. Only failures found before anything starts are reported
 * here; a started prompt or scan reports through its callback class.
 */
val startSoterAuthentication: (StartSoterAuthenticationOptions) -> Unit = fun(options: StartSoterAuthenticationOptions) {
    val activity = getActivity();
    if (activity == null) {
        rejectStart(
            options,
            AUTH_ERR_ANDROID_ACTIVITY_UNAVAILABLE,
            "startSoterAuthentication:fail activity is null"
        );
        return;
    }
    if (!hasBiometricPermission()) {
        rejectStart(
            options,
            AUTH_ERR_PERMISSION_DENIED,
            "startSoterAuthentication:fail missing biometric permission, please rebuild custom debug base or package"
        );
        return;
    }
    try {
        // The mode is chosen before the lock check, so an unsupported mode gives 61002 even on a
        // device with no secure lock.
        val authMode = resolveRequestedAuthMode(options.requestAuthModes);
        if (authMode == null) {
            rejectStart(options, AUTH_ERR_NOT_AVAILABLE, "startSoterAuthentication:fail unsupported auth mode");
            return;
        }
        val keyguardManager = getKeyguardManager();
        // A null KeyguardManager skips this check; otherwise a device without a PIN, pattern or
        // password is rejected with 71002 before any prompt appears.
        if (keyguardManager != null && !keyguardManager.isKeyguardSecure()) {
            rejectStart(
                options,
                AUTH_ERR_ANDROID_SECURE_LOCK_DISABLED,
                "startSoterAuthentication:fail secure lock screen is disabled"
            );
            return;
        }
        // The facial path only ever uses the system prompt; there is no legacy face API fallback.
        if (authMode == "facial") {
            if (!hasFaceHardware()) {
                rejectStart(
                    options,
                    AUTH_ERR_NOT_AVAILABLE,
                    "startSoterAuthentication:fail facial recognition is unavailable"
                );
                return;
            }
            // The enrollment result comes from BiometricManager's generic answer, not a
            // face-specific query.
            if (!isGenericBiometricEnrolled()) {
                rejectStart(
                    options,
                    AUTH_ERR_NOT_ENROLLED,
                    "startSoterAuthentication:fail facial biometric not enrolled"
                );
                return;
            }
            // startBiometricPrompt returns false only without an activity or below Android 9; in
            // that case the request is rejected with 71003.
            if (!startBiometricPrompt(options, authMode)) {
                rejectStart(
                    options,
                    AUTH_ERR_ANDROID_OS_VERSION_UNSUPPORTED,
                    "startSoterAuthentication:fail facial recognition requires Android 9 or above"
                );
            }
            return;
        }
        // On Android 9 and above the system prompt handles fingerprint, and the legacy path below
        // is skipped; enrollment is not pre-checked on this route.
        if (isAndroidVersionAtLeast(Build.VERSION_CODES.P) && startBiometricPrompt(options, authMode)) {
            return;
        }
        // Fall back to the legacy fingerprint API when the system prompt is not available
        if (!isFingerprintEnrolled()) {
            // isFingerprintEnrolled is also false when FingerprintManager is unavailable, so this
            // 61008 check runs before the 61002 service check below.
            rejectStart(
                options,
                AUTH_ERR_NOT_ENROLLED,
                "startSoterAuthentication:fail fingerprint not enrolled"
            );
            return;
        }
        val fingerprintManager = getFingerprintManager();
        if (fingerprintManager == null) {
            rejectStart(
                options,
                AUTH_ERR_NOT_AVAILABLE,
                "startSoterAuthentication:fail fingerprint service unavailable"
            );
            return;
        }
        // The same signal goes to the callback so a rejected touch can cancel this scan. The
        // crypto object and handler are null and the flags are 0.
        val signal = CancellationSignal();
        fingerprintManager.authenticate(
            null,
            signal,
            0,
            AndroidFingerprintCallback(options, signal),
            null
        );
    } catch (error: Throwable) {
        // Exceptions thrown while choosing the mode or starting the prompt or scan become 61004;
        // outcomes delivered later come through the callbacks instead.
        rejectStart(
            options,
            AUTH_ERR_GENERAL,
            "startSoterAuthentication:fail biometric service error"
        );
    }
}
