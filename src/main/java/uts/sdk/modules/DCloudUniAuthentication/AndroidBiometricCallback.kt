package uts.sdk.modules.DCloudUniAuthentication

import android.hardware.biometrics.BiometricPrompt

open class AndroidBiometricCallback(
    private var options: StartSoterAuthenticationOptions,
    private var authMode: String
) : BiometricPrompt.AuthenticationCallback() {
    /**
     * Set once a result is delivered, so success, fail and complete fire at most once per prompt.
     */
    private var finished = false

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult?) {
        if (finished) {
            return
        }
        finished = true
        resolveStartSuccess(options, authMode)
    }

    /**
     * A single failed attempt ends the whole request, and later callbacks are ignored.
     */
    override fun onAuthenticationFailed() {
        if (finished) {
            return
        }
        this.finishWithError(
            createStartFailResult(
                AUTH_ERR_AUTH_FAIL,
                "startSoterAuthentication:fail authentication failed"
            )
        )
    }

    open fun finishWithError(error: IStartSoterAuthenticationFail) {
        if (finished) {
            return
        }
        finished = true
        options.fail?.invoke(error)
        options.complete?.invoke(error)
    }
}
