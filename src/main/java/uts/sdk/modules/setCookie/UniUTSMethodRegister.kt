/*
 * Connects the "set-cookie" module to the calling side. registerUTSMethod maps method ids 0, 1 and
 * 2 to setWebViewCookie, clearWebViewCookie and replaceWebViewCookie after checking how many
 * arguments each one got. createUTSSetWebViewCookieOptions turns the single JSON argument into
 * SetWebViewCookieOptions. Each callback is wrapped in a Kotlin lambda that is stored on the
 * UTSCallback's fnJS, so later conversions of the same callback reuse that function.
 */
package uts.sdk.modules.setCookie

import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSObject
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

open class UniUTSMethodRegister {

	companion object {
		@Suppress("UNCHECKED_CAST")
		fun createUTSSetWebViewCookieOptions(options: UTSJSONObject): SetWebViewCookieOptions {
			// A missing or non-string domain or cookies makes the cast throw here, outside
			// setWebViewCookie's catch, so the error reaches the bridge instead of the fail
			// callback.
			return SetWebViewCookieOptions(
				options.get("domain") as String, options.get("cookies") as String,
				options.get("path") as String?, options.get("secure") as Boolean?,
				if (options.hasOwnProperty("success") && options.get("success") != null) {
					// 复用回调上缓存的原生函数，首次调用时创建并缓存
					var fnJS = (options.get("success") as UTSCallback).fnJS
					if (fnJS == null) {
						// The lambda looks up the callback from options each time it runs and
						// forwards the result object to it.
						fnJS = { res: SetWebViewCookieSuccess ->
							(options.get("success") as UTSCallback).invoke(res)
						}
						(options.get("success") as UTSCallback).fnJS = fnJS
					}
					fnJS as (res: SetWebViewCookieSuccess) -> Unit
				}
				 else null,
				if (options.hasOwnProperty("fail") && options.get("fail") != null) {
					var fnJS = (options.get("fail") as UTSCallback).fnJS
					if (fnJS == null) {
						fnJS = { res: SetWebViewCookieFail ->
							(options.get("fail") as UTSCallback).invoke(res)
						}
						(options.get("fail") as UTSCallback).fnJS = fnJS
					}
					fnJS as (res: SetWebViewCookieFail) -> Unit
				}
				 else null,
				if (options.hasOwnProperty("complete") && options.get("complete") != null) {
					var fnJS = (options.get("complete") as UTSCallback).fnJS
					if (fnJS == null) {
						fnJS = { res: UTSObject ->
							(options.get("complete") as UTSCallback).invoke(res)
						}
						(options.get("complete") as UTSCallback).fnJS = fnJS
					}
					fnJS as (res: UTSObject) -> Unit
				}
				 else null
			)
		}

		fun registerUTSMethod() {
			UTSBridge.registerUTSMethod("set-cookie") { methodId: Number, args: Array<Any?> ->
				if (numberEquals(methodId, 0)) {
					// setWebViewCookie and replaceWebViewCookie each take exactly one options
					// object, while clearWebViewCookie takes none.
					if (args.size != 1) throw UTSError("setWebViewCookie parameters length error, got " + args.size + " parameters")
					return@registerUTSMethod setWebViewCookie(createUTSSetWebViewCookieOptions(args[0] as UTSJSONObject))
				}
				if (numberEquals(methodId, 1)) {
					if (args.size != 0) throw UTSError("clearWebViewCookie parameters length error, got " + args.size + " parameters")
					return@registerUTSMethod clearWebViewCookie()
				}
				if (numberEquals(methodId, 2)) {
					if (args.size != 1) throw UTSError("replaceWebViewCookie parameters length error, got " + args.size + " parameters")
					return@registerUTSMethod replaceWebViewCookie(createUTSSetWebViewCookieOptions(args[0] as UTSJSONObject))
				}
				// Any id other than 0, 1 or 2 ends here with an error.
				throw UTSError("methodId " + methodId.toString(10) + " not found in module set-cookie")
			}
		}
	}

}
