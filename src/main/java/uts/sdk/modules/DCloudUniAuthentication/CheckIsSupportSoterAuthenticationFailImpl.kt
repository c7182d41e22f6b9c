/*
 * Error reported when the support check fails; the constructor takes only a code and fills the
 * subject and message from module-level helpers.
 */
package uts.sdk.modules.DCloudUniAuthentication

import io.dcloud.uniapp.UniError

open class CheckIsSupportSoterAuthenticationFailImpl : UniError, ICheckIsSupportSoterAuthenticationFail {
	override lateinit var errCode: Number

	constructor(errCode: Number) : super() {
		this.errSubject = authenticationUniErrorSubject;
		this.errCode = errCode;
		this.errMsg = getAuthenticationErrorMessage(errCode);
	}
}
