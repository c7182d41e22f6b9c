/*
 * Reports the outcome of a connect request as an overall success flag, with the processed SSIDs
 * listed apart from the failed ones.
 */
package uts.sdk.modules.jdjrEnterpriseWifi

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

/**
 * success defaults to false, and both SSID lists must be passed. connected and message may be left
 * null.
 */
open class ConnectEnterpriseWifiResult constructor(
    @JsonNotNull
    open var success: Boolean = false,
    /**
     * 处理的 SSID 列表
     */
    @JsonNotNull
    open var ssids: UTSArray<String>,
    /**
     * 失败的 SSID 列表
     */
    @JsonNotNull
    open var failedSsids: UTSArray<String>,
    open var connected: Boolean? = null,
    open var message: String? = null,
) : UTSObject()
