package uts.sdk.modules.DCloudUniAuthentication

import android.hardware.fingerprint.FingerprintManager

open class AndroidFingerprintCallback(
    private var options: StartSoterAuthenticationOptions
) : FingerprintManager.AuthenticationCallback() {
    /**
     * Guards against delivering more than one result; both success and failure set it.
     */
    private var finished = false

    private fun finishWithError(error: IStartSoterAuthenticationFail) {
        if (finished) {
            return
        }
        finished = true
        options.fail?.invoke(error)
        options.complete?.invoke(error)
    }

    override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult?) {
        if (finished) {
            return
        }
        finished = true
        resolveStartSuccess(options, "fingerPrint")
    }

    /**
     * No finished check here, because finishWithError already returns early once a result was
     * delivered.
     */
    override fun onAuthenticationFailed() {
        this.finishWithError(
            createStartFailResult(
                AUTH_ERR_AUTH_FAIL,
                "startSoterAuthentication:fail authentication failed"
            )
        )
    }
}
