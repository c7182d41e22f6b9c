/*
 * Result for the support check: supportMode lists the supported authentication types as strings,
 * and both fields carry JsonNotNull with no defaults.
 */
package uts.sdk.modules.DCloudUniAuthentication

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class CheckIsSupportSoterAuthenticationSuccess(
    /**
     * 当前设备所支持的认证类型
     */
	@JsonNotNull
	var supportMode: UTSArray<String>,
	/**
	 * 错误信息
	 */
	@JsonNotNull
	var errMsg: String
) : UTSObject()
