/*
 * Carries the fixed error message given to the fail and complete callbacks.
 */
package uts.sdk.modules.getCookie

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class GetWebViewCookieFail (
	@JsonNotNull var errMsg: String
) : UTSObject()
