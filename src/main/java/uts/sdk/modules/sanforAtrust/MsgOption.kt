/*
 * Payload handed to callbackfun: message is required, while title, data and smsdata stay null
 * unless a listener fills them.
 */
package uts.sdk.modules.sanforAtrust

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class MsgOption(
	var title: String? = null,
	@JsonNotNull
	var message: String,
	var data: MySFBaseMessage? = null,
	var smsdata: MySFSmsMessage? = null,
) : UTSObject()
