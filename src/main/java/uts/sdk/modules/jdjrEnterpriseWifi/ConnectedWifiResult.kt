/*
 * Describes the current Wi-Fi state as a connected flag plus the SSID in use.
 */
package uts.sdk.modules.jdjrEnterpriseWifi

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * connected defaults to false, but ssid has no default.
 */
open class ConnectedWifiResult constructor(
    /**
     * Wi-Fi 是否已连接
     */
    @JsonNotNull
    open var connected: Boolean = false,
    /**
     * 当前连接的 SSID
     */
    @JsonNotNull
    open var ssid: String
) : UTSObject()
