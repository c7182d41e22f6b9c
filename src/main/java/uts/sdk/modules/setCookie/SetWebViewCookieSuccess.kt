/*
 * Holds the "setWebViewCookie:ok" errMsg given to success and complete.
 */
package uts.sdk.modules.setCookie

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class SetWebViewCookieSuccess(
	@JsonNotNull
	open var errMsg: String
) : UTSObject()
