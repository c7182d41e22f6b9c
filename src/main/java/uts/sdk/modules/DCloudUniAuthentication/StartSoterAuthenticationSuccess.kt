/*
 * Holds a successful authentication result as a UTSObject, the type the options' success callback
 * receives.
 */
package uts.sdk.modules.DCloudUniAuthentication

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * errCode, authMode and errMsg are required and marked JsonNotNull, while both resultJSON fields
 * may stay null.
 */
open class StartSoterAuthenticationSuccess(
	@JsonNotNull
	var errCode: Number,
	@JsonNotNull
	var authMode: String,
	var resultJSON: String? = null,
	var resultJSONSignature: String? = null,
	@JsonNotNull
	var errMsg: String
) : UTSObject()
