/*
 * Error reported when starting authentication fails; the constructor takes only a code and fills
 * the subject and message from the module's shared helpers.
 */
package uts.sdk.modules.DCloudUniAuthentication

import io.dcloud.uniapp.UniError

open class StartSoterAuthenticationFailImpl : UniError, IStartSoterAuthenticationFail {
	override lateinit var errCode: Number

	constructor(errCode: Number) : super() {
		this.errSubject = authenticationUniErrorSubject;
		this.errCode = errCode;
		this.errMsg = getAuthenticationErrorMessage(errCode);
	}
}
