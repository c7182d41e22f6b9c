/*
 * Copy of the SDK SMS message fields, sent as smsdata; stillValid defaults to false, but the shown
 * caller always passes it.
 */
package uts.sdk.modules.sanforAtrust

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class MySFSmsMessage(
	@JsonNotNull
	var smsApps: String,
	@JsonNotNull
	var countDown: Number,
	@JsonNotNull
	var stillValid: Boolean = false,
	@JsonNotNull
	var phoneNum: String,
	@JsonNotNull
	var tips: String,
) : UTSObject()
