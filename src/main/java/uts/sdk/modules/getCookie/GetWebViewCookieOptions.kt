/*
 * Holds the URL whose WebView cookies are read, plus optional success, fail and complete
 * callbacks; complete gets either result type.
 */
package uts.sdk.modules.getCookie

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class GetWebViewCookieOptions (
	@JsonNotNull var url: String,
	var success: ((res: GetWebViewCookieSuccess) -> Unit)? = null,
	var fail: ((res: GetWebViewCookieFail) -> Unit)? = null,
	var complete: ((res: Any) -> Unit)? = null
) : UTSObject()
