/*
 * Result handed to the enrolment success callback; isEnrolled defaults to false, while errMsg has
 * no default.
 */
package uts.sdk.modules.DCloudUniAuthentication

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class CheckIsSoterEnrolledInDeviceSuccess(
    /**
     * 当前设备是否已经录入生物认证信息
     */
	@JsonNotNull
	var isEnrolled: Boolean = false,
	/**
	 * 错误信息
	 */
	@JsonNotNull
	var errMsg: String
) : UTSObject()
