/*
 * Reads the WebView cookies for options.url through CookieManager, then calls success and complete
 * with the result, or fail and complete if anything throws.
 */
package uts.sdk.modules.getCookie

import android.webkit.CookieManager

val getWebViewCookie = fun(options: GetWebViewCookieOptions) {
	try {
		val cookieManager = CookieManager.getInstance();
		cookieManager.flush();
		val cookie = cookieManager.getCookie(options.url);
		// A null cookie result becomes an empty string, so success always gets a non-null value.
		val cookieInfo = GetWebViewCookieSuccess(cookie ?: "");
		options.success?.invoke(cookieInfo);
		options.complete?.invoke(cookieInfo);
	} catch(e: Throwable) {
		val fail = GetWebViewCookieFail("get cookie fail");
		options.fail?.invoke(fail);
		options.complete?.invoke(fail);
	}
}
