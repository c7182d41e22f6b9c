/*
 * Error payload that the connect, query and remove options all pass to their fail callbacks.
 */
package uts.sdk.modules.jdjrEnterpriseWifi

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class EnterpriseWifiError constructor(
    @JsonNotNull
    open var errCode: Number,
    @JsonNotNull
    open var errMsg: String,
    open var cause: String? = null,
) : UTSObject()
