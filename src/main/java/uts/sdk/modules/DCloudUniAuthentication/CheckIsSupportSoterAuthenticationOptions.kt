/*
 * Call options for checking which authentication modes the device supports; unlike the enrolment
 * options it takes no mode, only three nullable callbacks that default to null.
 */
package uts.sdk.modules.DCloudUniAuthentication

import io.dcloud.uts.UTSObject

typealias CheckIsSupportSoterAuthenticationSuccessCallback = (result: CheckIsSupportSoterAuthenticationSuccess) -> Unit;
open class CheckIsSupportSoterAuthenticationOptions(
	/**
	 * 接口调用成功的回调函数
	 */
	var success: CheckIsSupportSoterAuthenticationSuccessCallback? = null,
	/**
	 * 接口调用失败的回调函数
	 */
	var fail: ((res: ICheckIsSupportSoterAuthenticationFail) -> Unit)? = null,
	/**
	 * 接口调用结束的回调函数（调用成功、失败都会执行）
	 */
	var complete: ((res: Any) -> Unit)? = null
) : UTSObject();
