/*
 * Call options for an enrolment check: a required authentication mode marked JsonNotNull, plus
 * success, fail and complete callbacks that are nullable and default to null.
 */
package uts.sdk.modules.DCloudUniAuthentication

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * Function type the success callback must match; it receives the enrolment result object.
 */
typealias CheckIsSoterEnrolledInDeviceSuccessCallback = (result: CheckIsSoterEnrolledInDeviceSuccess) -> Unit;
open class CheckIsSoterEnrolledInDeviceOptions(
	/**
	 * 生物认证
	 */
	@JsonNotNull
	var checkAuthMode: String,
	/**
	 * 接口调用成功的回调函数
	 */
	var success: CheckIsSoterEnrolledInDeviceSuccessCallback? = null,
	/**
	 * 接口调用失败的回调函数
	 */
	var fail: ((res: ICheckIsSoterEnrolledInDeviceFail) -> Unit)? = null,
	/**
	 * 接口调用结束的回调函数（调用成功、失败都会执行）
	 */
	var complete: ((res: Any) -> Unit)? = null
) : UTSObject();
