/*
 * Holds the arguments for removing networks: a required SSID list plus optional success, fail and
 * complete callbacks.
 */
package uts.sdk.modules.jdjrEnterpriseWifi

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

/**
 * success receives a RemoveEnterpriseWifiResult, while complete receives a plain UTSObject, as in
 * the connect options.
 */
open class RemoveEnterpriseWifiOptions constructor(
    /**
     * 要移除的 SSID 列表
     */
    @JsonNotNull
    open var ssids: UTSArray<String>,
    /**
     * 接口调用成功的回调函数
     */
    open var success: ((result: RemoveEnterpriseWifiResult) -> Unit)? = null,
    /**
     * 接口调用失败的回调函数
     */
    open var `fail`: ((error: EnterpriseWifiError) -> Unit)? = null,
    /**
     * 接口调用结束的回调函数
     */
    open var complete: ((res: UTSObject) -> Unit)? = null,
) : UTSObject()
