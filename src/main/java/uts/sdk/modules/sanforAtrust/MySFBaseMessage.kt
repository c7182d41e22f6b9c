/*
 * Copy of the SDK's error code, error text and server info, kept as a UTSObject for the callback.
 */
package uts.sdk.modules.sanforAtrust

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class MySFBaseMessage(
	@JsonNotNull
	var mErrCode: Number,
	@JsonNotNull
	var mErrStr: String,
	@JsonNotNull
	var mServerInfo: String,
) : UTSObject()
