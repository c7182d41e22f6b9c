/*
 * Carries setWebViewCookie's input. Domain and cookies are required, a null path means "/", a null
 * secure means true, and each callback may be absent.
 */
package uts.sdk.modules.setCookie

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class SetWebViewCookieOptions(
	@JsonNotNull
	open var domain: String,
	@JsonNotNull
	open var cookies: String,
	open var path: String? = null,
	open var secure: Boolean? = null,
	open var success: ((res: SetWebViewCookieSuccess) -> Unit)? = null,
	open var fail: ((res: SetWebViewCookieFail) -> Unit)? = null,
	open var complete: ((res: UTSObject) -> Unit)? = null
) : UTSObject()
