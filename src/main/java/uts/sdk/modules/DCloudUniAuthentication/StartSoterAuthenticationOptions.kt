/*
 * Carries the parameters of an authentication request as a UTSObject, with optional callbacks for
 * its outcome.
 */
package uts.sdk.modules.DCloudUniAuthentication

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

/**
 * Only requestAuthModes is required and marked JsonNotNull; every other field defaults to null
 * when omitted.
 */
open class StartSoterAuthenticationOptions(
	@JsonNotNull
	var requestAuthModes: UTSArray<String>,
	var challenge: String? = null,
	var authContent: String? = null,
	var success: ((result: StartSoterAuthenticationSuccess) -> Unit)? = null,
	var fail: ((error: IStartSoterAuthenticationFail) -> Unit)? = null,
	var complete: ((result: Any) -> Unit)? = null
) : UTSObject()
