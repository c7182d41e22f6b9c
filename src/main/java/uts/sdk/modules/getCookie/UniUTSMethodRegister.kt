/*
 * Registers the "get-cookie" module with UTSBridge: method id 0 takes exactly one UTSJSONObject,
 * turns it into GetWebViewCookieOptions and passes that to getWebViewCookie. Callback entries
 * arrive as UTSCallback objects and are wrapped as typed Kotlin functions. Wrong argument counts
 * or unknown ids throw UTSError.
 */
package uts.sdk.modules.getCookie

import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

open class UniUTSMethodRegister {
	companion object {
		/**
		 * url must be present as a String or the cast throws; each callback stays null when its
		 * key is missing or holds null.
		 */
		fun createUTSGetWebViewCookieOptions(options: UTSJSONObject): GetWebViewCookieOptions {
			// Each wrapper is stored in its UTSCallback's fnJS, so converting the same callback
			// again reuses that function instead of building a new one.
			return GetWebViewCookieOptions(options.get("url") as String, if (options.hasOwnProperty("success") && options.get("success") != null) ((options.get("success") as UTSCallback).fnJS ?: fun(value: GetWebViewCookieSuccess){
				(options.get("success") as UTSCallback).invoke(value)
			}.also{
				(options.get("success") as UTSCallback).fnJS = it
			}) as ((res: GetWebViewCookieSuccess) -> Unit) else null, if (options.hasOwnProperty("fail") && options.get("fail") != null) ((options.get("fail") as UTSCallback).fnJS ?: fun(value: GetWebViewCookieFail){
				(options.get("fail") as UTSCallback).invoke(value)
			}.also{
				(options.get("fail") as UTSCallback).fnJS = it
			}) as ((res: GetWebViewCookieFail) -> Unit) else null, if (options.hasOwnProperty("complete") && options.get("complete") != null) ((options.get("complete") as UTSCallback).fnJS ?: fun(value: Any){
				(options.get("complete") as UTSCallback).invoke(value)
			}.also{
				(options.get("complete") as UTSCallback).fnJS = it
			}) as ((res: Any) -> Unit) else null)
		}
		
		fun registerUTSMethod() {
			UTSBridge.registerUTSMethod("get-cookie", fun(methodId:Number, args:Array<Any?>) : Any {
				if (numberEquals(methodId, 0)) {
					if (args.count() != 1) {
						throw UTSError("getWebViewCookie parameters length error, got " + args.count() + " parameters")
					}
					return getWebViewCookie(createUTSGetWebViewCookieOptions(args.getOrNull(0) as UTSJSONObject))
				}
				throw UTSError("methodId " + methodId.toString(10) + " not found in module get-cookie")
			})
		}
	}
}
