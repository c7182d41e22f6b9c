/*
 * Reports a remove request as an overall success flag plus the SSIDs removed and those that
 * failed.
 */
package uts.sdk.modules.jdjrEnterpriseWifi

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

/**
 * success defaults to false, and message is the only field that may be null.
 */
open class RemoveEnterpriseWifiResult constructor(
    @JsonNotNull
    open var success: Boolean = false,
    @JsonNotNull
    open var removedSsids: UTSArray<String>,
    @JsonNotNull
    open var failedSsids: UTSArray<String>,
    open var message: String? = null,
) : UTSObject()
