/*
 * Carries the cookie string given to the success and complete callbacks.
 */
package uts.sdk.modules.getCookie

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class GetWebViewCookieSuccess (
	@JsonNotNull var cookie: String
) : UTSObject()
