/*
 * Holds the arguments for a connect request: a required list of EnterpriseWifiItem configurations,
 * an optional auto-connect flag, and optional success, fail and complete callbacks.
 */
package uts.sdk.modules.jdjrEnterpriseWifi

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

/**
 * Only wifiList has no default, so every caller must pass it. success receives a
 * ConnectEnterpriseWifiResult, and fail receives an EnterpriseWifiError.
 */
open class ConnectEnterpriseWifiOptions constructor(
    /**
     * 待连接的企业 Wi-Fi 配置列表
     */
    @JsonNotNull
    open var wifiList: UTSArray<EnterpriseWifiItem>,
    /**
     * 是否自动连接
     */
    open var autoConnect: Boolean? = null,
    /**
     * 接口调用成功的回调函数
     */
    open var success: ((result: ConnectEnterpriseWifiResult) -> Unit)? = null,
    /**
     * 接口调用失败的回调函数
     */
    open var `fail`: ((error: EnterpriseWifiError) -> Unit)? = null,
    /**
     * 接口调用结束的回调函数
     */
    open var complete: ((res: UTSObject) -> Unit)? = null,
) : UTSObject()
