/*
 * Holds the errMsg text given to fail and complete.
 */
package uts.sdk.modules.setCookie

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class SetWebViewCookieFail(
	@JsonNotNull
	open var errMsg: String
) : UTSObject()
