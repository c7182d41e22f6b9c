package uts.sdk.modules.setCookie

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * One name=value pair parsed from the cookies string.
 */
open class CookiePair(
	@JsonNotNull
	open var name: String,
	@JsonNotNull
	open var value: String
) : UTSObject()
