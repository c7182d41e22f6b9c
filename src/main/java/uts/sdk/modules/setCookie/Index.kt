/*
 * Validates a bare domain and a semicolon-separated cookie string, then writes each name=value
 * pair into the WebView CookieManager under a URL built from the domain, and reports the outcome
 * through the options' callbacks. Errors thrown inside the try become a fail result followed by
 * complete. clearWebViewCookie removes all cookies and only logs the outcome. replaceWebViewCookie
 * calls setWebViewCookie without clearing anything first.
 */
package uts.sdk.modules.setCookie

import android.webkit.CookieManager
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSError
import io.dcloud.uts.compareTo
import io.dcloud.uts.console
import io.dcloud.uts.inc
import io.dcloud.uts.indexOf
import io.dcloud.uts.numberEquals
import io.dcloud.uts.plus
import io.dcloud.uts.split
import io.dcloud.uts.substring

/**
 * 写入一组 Cookie。
 * 内部会根据 domain / secure 自动构造合法 URL，并将 Cookie 写入 WebView 的 CookieManager。
 */
val setWebViewCookie: (options: SetWebViewCookieOptions) -> Unit = fun(options: SetWebViewCookieOptions) {
	val httpsPrefix = "https://"
	val httpPrefix = "http://"
	try {
		val domain = options.domain.trim()
		val cookies = options.cookies.trim()
		val path = options.path ?: "/"
		// An absent secure counts as true, so the URL uses https and each cookie gets Secure.
		val secure = options.secure ?: true

		if (domain.length == 0) {
			throw UTSError("domain 不能为空")
		}
		if (cookies.length == 0) {
			throw UTSError("cookies 不能为空")
		}
		if (!path.startsWith("/")) {
			throw UTSError("path 必须以 / 开头")
		}
		if (domain.startsWith(httpPrefix) ||
			domain.startsWith(httpsPrefix) ||
			domain.indexOf("/") >= 0
		) {
			throw UTSError("domain 只能填写域名，不能填写完整 URL")
		}

		var normalizedDomain = domain
		while (normalizedDomain.startsWith(".")) {
			normalizedDomain = normalizedDomain.substring(1)
		}
		if (normalizedDomain.length == 0) {
			throw UTSError("domain 格式不正确")
		}

		val pageUrl = (if (secure) httpsPrefix else httpPrefix) + normalizedDomain + "/"
		val items = UTSArray<CookiePair>()
		val parts = cookies.split(";")
		var index: Number = 0
		// Blank segments, as in "a=1;;b=2;", are skipped.
		while (index < parts.length) {
			val part = parts[index].trim()
			if (part.length == 0) {
				index++
				continue
			}
			val separatorIndex = part.indexOf("=")
			// A result of -1 (no "=") or 0 (as in "=v") is rejected.
			if (separatorIndex <= 0) {
				throw UTSError("Cookie 格式错误：" + part + "，正确格式为 name=value")
			}
			val name = part.substring(0, separatorIndex).trim()
			// Only the first "=" separates, so "b=x=y" gives the value "x=y".
			val value = part.substring(separatorIndex + 1)
			if (name.length == 0) {
				throw UTSError("Cookie 名称不能为空")
			}
			if (name.indexOf(" ") >= 0 ||
				name.indexOf("\t") >= 0 ||
				name.indexOf("\n") >= 0 ||
				name.indexOf("\r") >= 0
			) {
				throw UTSError("Cookie 名称不能包含空白字符：" + name)
			}
			items.push(CookiePair(name, value))
			index++
		}
		// Input such as " ; ; " passes the earlier empty check but yields no pairs.
		if (numberEquals(items.length, 0)) {
			throw UTSError("没有可写入的 Cookie")
		}

		// 写入系统 CookieManager 并落盘
		val cookieManager = CookieManager.getInstance()
		cookieManager.setAcceptCookie(true)
		var itemIndex: Number = 0
		while (itemIndex < items.length) {
			val item = items[itemIndex]
			// For example, a=1 with path "/", domain ".example.com" and secure gives "a=1; Path=/;
			// Domain=.example.com; Secure".
			var cookie = item.name + "=" + item.value + "; Path=" + path
			// 仅当调用方显式以 "." 开头时才带上 Domain 属性
			if (domain.startsWith(".")) {
				cookie += "; Domain=" + domain
			}
			if (secure) {
				cookie += "; Secure"
			}
			cookieManager.setCookie(pageUrl, cookie)
			itemIndex++
		}
		cookieManager.flush()

		val result = SetWebViewCookieSuccess("setWebViewCookie:ok")
		options.success?.invoke(result)
		options.complete?.invoke(result)
	} catch (e: Throwable) {
		// UTSError messages are used as they are, and other throwables are converted to strings.
		val fail = SetWebViewCookieFail("setWebViewCookie:fail " + (if (e is UTSError) e.message else "" + e))
		options.fail?.invoke(fail)
		options.complete?.invoke(fail)
	}
}

/**
 * 清空 Android 系统 CookieManager 中的所有 Cookie。
 */
val clearWebViewCookie: () -> Unit = fun() {
	try {
		val cookieManager = CookieManager.getInstance()
		cookieManager.setAcceptCookie(true)
		// A null callback means the removal result is not observed.
		cookieManager.removeAllCookies(null)
		cookieManager.flush()
		console.log("clearWebViewCookie:ok")
	} catch (e: Throwable) {
		console.log("clearWebViewCookie:fail " + e)
	}
}

/**
 * 写入一组新的 Cookie，直接委托给 setWebViewCookie。
 * @param options 与 setWebViewCookie 相同的入参结构。
 */
val replaceWebViewCookie: (options: SetWebViewCookieOptions) -> Unit = fun(options: SetWebViewCookieOptions) {
	try {
		setWebViewCookie(options)
	} catch (e: Throwable) {
		val fail = SetWebViewCookieFail("replaceWebViewCookie:fail " + (if (e is UTSError) e.message else "" + e))
		options.fail?.invoke(fail)
		options.complete?.invoke(fail)
	}
}
