/*
 * Holds the arguments for querying the connected Wi-Fi: an optional expected SSID, a silent flag
 * and optional callbacks.
 */
package uts.sdk.modules.jdjrEnterpriseWifi

import io.dcloud.uts.UTSObject

/**
 * Unlike the connect and remove options, complete here receives a ConnectedWifiResult rather than
 * a plain UTSObject.
 */
open class GetConnectedWifiOptions constructor(
    /**
     * 可选的期望 SSID */
    open var ssid: String? = null,
    /**
     * 是否静默查询
     */
    open var silent: Boolean? = null,
    /**
     * 接口调用成功的回调函数
     */
    open var success: ((result: ConnectedWifiResult) -> Unit)? = null,
    /**
     * 接口调用失败的回调函数
     */
    open var `fail`: ((error: EnterpriseWifiError) -> Unit)? = null,
    /**
     * 接口调用结束的回调函数
     */
    open var complete: ((res: ConnectedWifiResult) -> Unit)? = null,
) : UTSObject()
