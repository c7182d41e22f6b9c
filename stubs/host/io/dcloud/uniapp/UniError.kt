// Stand-in for the host app runtime (uni-app x): the error object modules hand to fail callbacks.
package io.dcloud.uniapp

import io.dcloud.uts.UTSObject

open class UniError : UTSObject() {
    var errSubject: String = ""
    var errMsg: String = ""
}
