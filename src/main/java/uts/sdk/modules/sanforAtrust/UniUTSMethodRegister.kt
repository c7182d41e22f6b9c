/*
 * Routes every call from the JavaScript side of the module to the matching Kotlin function and
 * returns that function's result to the bridge. One handler is registered under the module id.
 * Each call arrives as a numeric method id plus a flat argument array, and a chain of id checks
 * picks the branch. Each branch checks the argument count, casts the arguments by position and
 * calls the target. JavaScript callbacks are wrapped once as Kotlin functions and cached on the
 * callback object. Any id without a branch ends in a UTSError.
 */
package uts.sdk.modules.sanforAtrust

import android.app.Application
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

/**
 * Has no state of its own; everything lives in the companion object, so registration is a static
 * call on the class.
 */
class UniUTSMethodRegister {
  companion object {
    /**
     * Does nothing until called; JavaScript calls to the module can only reach the handler after
     * this registration.
     */
    fun registerUTSMethod() {
      // Whatever the lambda returns goes back to the bridge as the call's result, so branches with
      // no value return Unit explicitly.
      UTSBridge.registerUTSMethod("sanfor-atrust") { methodId: Number, args: Array<Any?> ->
        if (numberEquals(methodId, 0)) {
          // Every branch checks the count before any cast, so a wrong count fails with a readable
          // UTSError instead of an index or cast exception.
          if (args.size != 0) {
            throw UTSError("AppHookProxy.constructor parameters length error, got ${args.size} parameters")
          }
          // The new instance is handed to the bridge, and the bridge's return value is the result
          // JavaScript holds for later calls on the instance.
          return@registerUTSMethod UTSBridge.registerJavaScriptClassInstance(AppHookProxy())
        }
        if (numberEquals(methodId, 1)) {
          if (args.size != 2) {
            // args[0] is the receiver instance, not a declared parameter, so the message subtracts
            // one; for example, a call with the instance and no Application gives size 1 and
            // reports 0 parameters.
            throw UTSError("AppHookProxy.onCreate parameters length error, got ${args.size - 1} parameters")
          }
          (args[0] as AppHookProxy).onCreate(args[1] as Application)
          // The instance comes back from JavaScript as the object registered in branch 0 and is
          // cast straight to AppHookProxy.
          return@registerUTSMethod Unit
        }
        if (numberEquals(methodId, 2)) {
          if (args.size != 0) {
            throw UTSError("initSDK parameters length error, got ${args.size} parameters")
          }
          // Takes no arguments and produces no value, so the branch returns Unit.
          initSDK()
          return@registerUTSMethod Unit
        }
        if (numberEquals(methodId, 3)) {
          if (args.size != 0) {
            throw UTSError("startAutoTicket parameters length error, got ${args.size} parameters")
          }
          return@registerUTSMethod startAutoTicket()
        }
        if (numberEquals(methodId, 4)) {
          if (args.size != 1) {
            throw UTSError("isSpaSeedExist parameters length error, got ${args.size} parameters")
          }
          // A null or non-string argument fails this cast with an exception before isSpaSeedExist
          // runs.
          return@registerUTSMethod isSpaSeedExist(args[0] as String)
        }
        if (numberEquals(methodId, 5)) {
          if (args.size != 2) {
            throw UTSError("setSpaConfig parameters length error, got ${args.size} parameters")
          }
          val config = args[0] as String
          // The Kotlin wrapper of a JS callback is cached on the callback itself
          var fnJS = (args[1] as UTSCallback).fnJS
          // On the first use of a callback object, a wrapper that forwards each MsgOption to
          // invoke is built and stored. Later calls passing the same callback object reuse that
          // same Kotlin function instance instead of a fresh one.
          if (fnJS == null) {
            fnJS = fun(option: MsgOption) { (args[1] as UTSCallback).invoke(option) }
            (args[1] as UTSCallback).fnJS = fnJS
          }
          // The cast is unchecked at runtime because of generic erasure, so it succeeds for any
          // cached function object.
          setSpaConfig(config, fnJS as (MsgOption) -> Unit)
          return@registerUTSMethod Unit
        }
        if (numberEquals(methodId, 6)) {
          if (args.size != 4) {
            throw UTSError("startPasswordAuth parameters length error, got ${args.size} parameters")
          }
          // Positions are fixed: host, then user, then password, then the callback as the fourth
          // element.
          val host = args[0] as String
          val user = args[1] as String
          val password = args[2] as String
          var fnJS = (args[3] as UTSCallback).fnJS
          if (fnJS == null) {
            fnJS = fun(option: MsgOption) { (args[3] as UTSCallback).invoke(option) }
            (args[3] as UTSCallback).fnJS = fnJS
          }
          // Results reach JavaScript only through the wrapped callback; the branch itself returns
          // Unit.
          startPasswordAuth(host, user, password, fnJS as (MsgOption) -> Unit)
          return@registerUTSMethod Unit
        }
        if (numberEquals(methodId, 7)) {
          if (args.size != 3) {
            throw UTSError("startPrimarySmsAuth parameters length error, got ${args.size} parameters")
          }
          val url = args[0] as String
          val phoneNumber = args[1] as String
          var fnJS = (args[2] as UTSCallback).fnJS
          if (fnJS == null) {
            fnJS = fun(option: MsgOption) { (args[2] as UTSCallback).invoke(option) }
            (args[2] as UTSCallback).fnJS = fnJS
          }
          // Same caching rule as the other callback branches, applied to the third argument.
          startPrimarySmsAuth(url, phoneNumber, fnJS as (MsgOption) -> Unit)
          return@registerUTSMethod Unit
        }
        if (numberEquals(methodId, 8)) {
          if (args.size != 2) {
            throw UTSError("doSecondaryAuth parameters length error, got ${args.size} parameters")
          }
          // The config object is passed through as the bridge's JSON object, with no conversion in
          // this handler.
          val config = args[0] as UTSJSONObject
          var fnJS = (args[1] as UTSCallback).fnJS
          if (fnJS == null) {
            fnJS = fun(option: MsgOption) { (args[1] as UTSCallback).invoke(option) }
            (args[1] as UTSCallback).fnJS = fnJS
          }
          doSecondaryAuth(config, fnJS as (MsgOption) -> Unit)
          return@registerUTSMethod Unit
        }
        if (numberEquals(methodId, 9)) {
          if (args.size != 1) {
            throw UTSError("regetSmsCode parameters length error, got ${args.size} parameters")
          }
          var fnJS = (args[0] as UTSCallback).fnJS
          if (fnJS == null) {
            fnJS = fun(option: MsgOption) { (args[0] as UTSCallback).invoke(option) }
            (args[0] as UTSCallback).fnJS = fnJS
          }
          // The callback is the only argument, so it is read from index 0.
          regetSmsCode(fnJS as (MsgOption) -> Unit)
          return@registerUTSMethod Unit
        }
        if (numberEquals(methodId, 10)) {
          if (args.size != 1) {
            throw UTSError("regetRandCode parameters length error, got ${args.size} parameters")
          }
          var fnJS = (args[0] as UTSCallback).fnJS
          if (fnJS == null) {
            fnJS = fun(option: MsgOption) { (args[0] as UTSCallback).invoke(option) }
            (args[0] as UTSCallback).fnJS = fnJS
          }
          // Same single-callback shape as regetSmsCode, with the wrapper cached on the callback at
          // index 0.
          regetRandCode(fnJS as (MsgOption) -> Unit)
          return@registerUTSMethod Unit
        }
        if (numberEquals(methodId, 11)) {
          if (args.size != 0) {
            throw UTSError("getAuthStatus parameters length error, got ${args.size} parameters")
          }
          // The value from getAuthStatus is returned to JavaScript as is.
          return@registerUTSMethod getAuthStatus()
        }
        if (numberEquals(methodId, 12)) {
          if (args.size != 1) {
            throw UTSError("logout parameters length error, got ${args.size} parameters")
          }
          var fnJS = (args[0] as UTSCallback).fnJS
          if (fnJS == null) {
            fnJS = fun(option: MsgOption) { (args[0] as UTSCallback).invoke(option) }
            (args[0] as UTSCallback).fnJS = fnJS
          }
          logout(fnJS as (MsgOption) -> Unit)
          return@registerUTSMethod Unit
        }
        if (numberEquals(methodId, 13)) {
          if (args.size != 1) {
            throw UTSError("registerLogoutListener parameters length error, got ${args.size} parameters")
          }
          var fnJS = (args[0] as UTSCallback).fnJS
          if (fnJS == null) {
            fnJS = fun(option: MsgOption) { (args[0] as UTSCallback).invoke(option) }
            (args[0] as UTSCallback).fnJS = fnJS
          }
          // The cached wrapper means that registering the same JavaScript callback twice passes
          // the identical function object both times.
          registerLogoutListener(fnJS as (MsgOption) -> Unit)
          return@registerUTSMethod Unit
        }
        if (numberEquals(methodId, 14)) {
          if (args.size != 0) {
            throw UTSError("allowResetPassword parameters length error, got ${args.size} parameters")
          }
          return@registerUTSMethod allowResetPassword()
        }
        if (numberEquals(methodId, 15)) {
          if (args.size != 1) {
            throw UTSError("getPswStrategy parameters length error, got ${args.size} parameters")
          }
          var fnJS = (args[0] as UTSCallback).fnJS
          if (fnJS == null) {
            fnJS = fun(option: MsgOption) { (args[0] as UTSCallback).invoke(option) }
            (args[0] as UTSCallback).fnJS = fnJS
          }
          getPswStrategy(fnJS as (MsgOption) -> Unit)
          return@registerUTSMethod Unit
        }
        if (numberEquals(methodId, 16)) {
          if (args.size != 3) {
            throw UTSError("resetPassword parameters length error, got ${args.size} parameters")
          }
          val oldPassword = args[0] as String
          val newPassword = args[1] as String
          var fnJS = (args[2] as UTSCallback).fnJS
          if (fnJS == null) {
            fnJS = fun(option: MsgOption) { (args[2] as UTSCallback).invoke(option) }
            (args[2] as UTSCallback).fnJS = fnJS
          }
          // Positions are fixed: old password, then new password, then the callback.
          resetPassword(oldPassword, newPassword, fnJS as (MsgOption) -> Unit)
          return@registerUTSMethod Unit
        }
        if (numberEquals(methodId, 17)) {
          if (args.size != 0) {
            throw UTSError("getCookiesMap parameters length error, got ${args.size} parameters")
          }
          // The map from getCookiesMap is returned directly as the call's result.
          return@registerUTSMethod getCookiesMap()
        }
        if (numberEquals(methodId, 18)) {
          if (args.size != 1) {
            throw UTSError("getCsrfToken parameters length error, got ${args.size} parameters")
          }
          // The single string argument is forwarded, and the token from getCsrfToken is the call's
          // result.
          return@registerUTSMethod getCsrfToken(args[0] as String)
        }
        if (numberEquals(methodId, 19)) {
          if (args.size != 1) {
            throw UTSError("setLogLevel parameters length error, got ${args.size} parameters")
          }
          // The level stays a Number of whatever runtime type JavaScript sent, so setLogLevel
          // handles the conversion.
          setLogLevel(args[0] as Number)
          return@registerUTSMethod Unit
        }
        if (numberEquals(methodId, 20)) {
          if (args.size != 0) {
            throw UTSError("getSDKLogDir parameters length error, got ${args.size} parameters")
          }
          return@registerUTSMethod getSDKLogDir()
        }
        if (numberEquals(methodId, 21)) {
          if (args.size != 1) {
            throw UTSError("shareLogFile parameters length error, got ${args.size} parameters")
          }
          // The path is forwarded unchanged, and nothing comes back to JavaScript.
          shareLogFile(args[0] as String)
          return@registerUTSMethod Unit
        }
        if (numberEquals(methodId, 22)) {
          if (args.size != 0) {
            throw UTSError("getAppFilesDir parameters length error, got ${args.size} parameters")
          }
          // Takes no arguments, and the directory value from getAppFilesDir is returned as the
          // result.
          return@registerUTSMethod getAppFilesDir()
        }
        if (numberEquals(methodId, 23)) {
          if (args.size != 1) {
            throw UTSError("packLog parameters length error, got ${args.size} parameters")
          }
          // The string argument is forwarded, and the result of packLog is returned to JavaScript.
          return@registerUTSMethod packLog(args[0] as String)
        }
        if (numberEquals(methodId, 24)) {
          if (args.size != 2) {
            throw UTSError("diagnosisDomainResolve parameters length error, got ${args.size} parameters")
          }
          val host = args[0] as String
          var fnJS = (args[1] as UTSCallback).fnJS
          if (fnJS == null) {
            // The diagnosis branches wrap the callback as a String consumer, not a MsgOption
            // consumer, so their results reach JavaScript as plain strings.
            fnJS = fun(result: String) { (args[1] as UTSCallback).invoke(result) }
            (args[1] as UTSCallback).fnJS = fnJS
          }
          diagnosisDomainResolve(host, fnJS as (String) -> Unit)
          return@registerUTSMethod Unit
        }
        if (numberEquals(methodId, 25)) {
          if (args.size != 3) {
            throw UTSError("diagnosisResource parameters length error, got ${args.size} parameters")
          }
          val host = args[0] as String
          // The port stays a Number, as with the log level; no integer conversion happens here.
          val port = args[1] as Number
          var fnJS = (args[2] as UTSCallback).fnJS
          if (fnJS == null) {
            fnJS = fun(result: String) { (args[2] as UTSCallback).invoke(result) }
            (args[2] as UTSCallback).fnJS = fnJS
          }
          diagnosisResource(host, port, fnJS as (String) -> Unit)
          return@registerUTSMethod Unit
        }
        if (numberEquals(methodId, 26)) {
          if (args.size != 3) {
            throw UTSError("diagnosisProxyLink parameters length error, got ${args.size} parameters")
          }
          val host = args[0] as String
          val port = args[1] as Number
          var fnJS = (args[2] as UTSCallback).fnJS
          if (fnJS == null) {
            fnJS = fun(result: String) { (args[2] as UTSCallback).invoke(result) }
            (args[2] as UTSCallback).fnJS = fnJS
          }
          // Same shape as diagnosisResource: host, port, then a cached String callback.
          diagnosisProxyLink(host, port, fnJS as (String) -> Unit)
          return@registerUTSMethod Unit
        }
        // This is reached only when no branch above matched; toString(10) prints the id in
        // decimal, so an id of 27 shows as 27.
        throw UTSError("methodId ${methodId.toString(10)} not found in module sanfor-atrust")
      }
    }
  }
}
