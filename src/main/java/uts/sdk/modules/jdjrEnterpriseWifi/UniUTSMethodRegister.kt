/*
 * Exposes enterprise Wi-Fi functions to the JavaScript side of the app: registerUTSMethod
 * registers one dispatcher for the module, and that dispatcher maps numeric method ids to
 * connectEnterpriseWifi, removeEnterpriseWifi, getConfiguredEnterpriseWifi and getConnectedWifi.
 * For the ids that take an argument, the create* helpers turn the raw UTSJSONObject into a typed
 * options object. They cast each field and wrap each JS callback in a Kotlin function. Each
 * wrapper is stored on the callback's fnJS, so converting the same callback again reuses the
 * stored wrapper. Id 2 is the only branch that hands a value back to the caller; the other ids
 * return Unit and report through their callbacks.
 */
package uts.sdk.modules.jdjrEnterpriseWifi

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSObject
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

open class UniUTSMethodRegister {
  companion object {
    /**
     * Builds connect options from the JS object by converting each wifiList element with
     * createUTSEnterpriseWifiItem. wifiList is cast as a non-null array, so a missing or non-array
     * value throws. autoConnect is nullable, so a missing key becomes null.
     */
    fun createUTSConnectEnterpriseWifiOptions(options: UTSJSONObject): ConnectEnterpriseWifiOptions {
      return ConnectEnterpriseWifiOptions(wifiList = UTSArray.from(options["wifiList"] as UTSArray<UTSJSONObject>, fun(item, _): EnterpriseWifiItem {
          return createUTSEnterpriseWifiItem(item)
      }), autoConnect = options["autoConnect"] as Boolean?, success = if (options.hasOwnProperty("success") && options["success"] != null) {
        // The Kotlin wrapper is cached on the JS callback so it is created only once
        var fnJS = (options["success"] as UTSCallback).fnJS
        // fnJS is null the first time this callback is converted, so a new wrapper that forwards
        // the result to the JS callback is created and stored.
        if (fnJS == null) {
          fnJS = fun(result: ConnectEnterpriseWifiResult) {
            (options["success"] as UTSCallback).invoke(result)
          }
          (options["success"] as UTSCallback).fnJS = fnJS
        }
        fnJS as ((result: ConnectEnterpriseWifiResult) -> Unit)
      } else null, fail = if (options.hasOwnProperty("fail") && options["fail"] != null) {
        var fnJS = (options["fail"] as UTSCallback).fnJS
        if (fnJS == null) {
          fnJS = fun(error: EnterpriseWifiError) {
            (options["fail"] as UTSCallback).invoke(error)
          }
          (options["fail"] as UTSCallback).fnJS = fnJS
        }
        fnJS as ((error: EnterpriseWifiError) -> Unit)
      } else null, complete = if (options.hasOwnProperty("complete") && options["complete"] != null) {
        var fnJS = (options["complete"] as UTSCallback).fnJS
        if (fnJS == null) {
          fnJS = fun(res: UTSObject) {
            (options["complete"] as UTSCallback).invoke(res)
          }
          (options["complete"] as UTSCallback).fnJS = fnJS
        }
        fnJS as ((res: UTSObject) -> Unit)
      } else null)
    }
    /**
     * ssid, identity, caCertificateBase64, clientIdentityP12Base64 and p12Password are cast to
     * non-null String, so an item missing any of them throws during conversion. Every other field
     * accepts null or absence.
     */
    fun createUTSEnterpriseWifiItem(options: UTSJSONObject): EnterpriseWifiItem {
      return EnterpriseWifiItem(ssid = options["ssid"] as String, identity = options["identity"] as String, outerIdentity = options["outerIdentity"] as String?, trustedServerName = options["trustedServerName"] as String?, serverAltName = options["serverAltName"] as String?, caCertificateBase64 = options["caCertificateBase64"] as String, clientCaCertificateBase64 = options["clientCaCertificateBase64"] as String?, serverCaCertificatesBase64 = options["serverCaCertificatesBase64"] as UTSArray<String>?, clientCertAlias = options["clientCertAlias"] as String?, clientIdentityP12Base64 = options["clientIdentityP12Base64"] as String, p12Password = options["p12Password"] as String, useWpaProtocol = options["useWpaProtocol"] as Boolean?, useLegacyAddNetwork = options["useLegacyAddNetwork"] as Boolean?)
    }
    /**
     * Both ssid and silent are optional. In this options type, complete receives a
     * ConnectedWifiResult instead of a UTSObject.
     */
    fun createUTSGetConnectedWifiOptions(options: UTSJSONObject): GetConnectedWifiOptions {
      return GetConnectedWifiOptions(ssid = options["ssid"] as String?, silent = options["silent"] as Boolean?, success = if (options.hasOwnProperty("success") && options["success"] != null) {
        var fnJS = (options["success"] as UTSCallback).fnJS
        if (fnJS == null) {
          fnJS = fun(result: ConnectedWifiResult) {
            (options["success"] as UTSCallback).invoke(result)
          }
          (options["success"] as UTSCallback).fnJS = fnJS
        }
        fnJS as ((result: ConnectedWifiResult) -> Unit)
      } else null, fail = if (options.hasOwnProperty("fail") && options["fail"] != null) {
        var fnJS = (options["fail"] as UTSCallback).fnJS
        if (fnJS == null) {
          fnJS = fun(error: EnterpriseWifiError) {
            (options["fail"] as UTSCallback).invoke(error)
          }
          (options["fail"] as UTSCallback).fnJS = fnJS
        }
        fnJS as ((error: EnterpriseWifiError) -> Unit)
      } else null, complete = if (options.hasOwnProperty("complete") && options["complete"] != null) {
        var fnJS = (options["complete"] as UTSCallback).fnJS
        if (fnJS == null) {
          // The complete callback is typed with the same result type as success here, so it gets
          // the connected Wi-Fi data.
          fnJS = fun(res: ConnectedWifiResult) {
            (options["complete"] as UTSCallback).invoke(res)
          }
          (options["complete"] as UTSCallback).fnJS = fnJS
        }
        fnJS as ((res: ConnectedWifiResult) -> Unit)
      } else null)
    }
    /**
     * ssids must be present as an array of strings, or the cast throws before removeEnterpriseWifi
     * is called.
     */
    fun createUTSRemoveEnterpriseWifiOptions(options: UTSJSONObject): RemoveEnterpriseWifiOptions {
      return RemoveEnterpriseWifiOptions(ssids = options["ssids"] as UTSArray<String>, success = if (options.hasOwnProperty("success") && options["success"] != null) {
        var fnJS = (options["success"] as UTSCallback).fnJS
        if (fnJS == null) {
          fnJS = fun(result: RemoveEnterpriseWifiResult) {
            (options["success"] as UTSCallback).invoke(result)
          }
          (options["success"] as UTSCallback).fnJS = fnJS
        }
        fnJS as ((result: RemoveEnterpriseWifiResult) -> Unit)
      } else null, fail = if (options.hasOwnProperty("fail") && options["fail"] != null) {
        var fnJS = (options["fail"] as UTSCallback).fnJS
        if (fnJS == null) {
          fnJS = fun(error: EnterpriseWifiError) {
            (options["fail"] as UTSCallback).invoke(error)
          }
          (options["fail"] as UTSCallback).fnJS = fnJS
        }
        fnJS as ((error: EnterpriseWifiError) -> Unit)
      } else null, complete = if (options.hasOwnProperty("complete") && options["complete"] != null) {
        var fnJS = (options["complete"] as UTSCallback).fnJS
        if (fnJS == null) {
          fnJS = fun(res: UTSObject) {
            (options["complete"] as UTSCallback).invoke(res)
          }
          (options["complete"] as UTSCallback).fnJS = fnJS
        }
        fnJS as ((res: UTSObject) -> Unit)
      } else null)
    }
    fun registerUTSMethod() {
      // The dispatcher receives the method id and the positional arguments for each call from JS.
      // It checks the ids in order and either returns a value or throws a UTSError.
      UTSBridge.registerUTSMethod("jdjr-enterprise-wifi", fun(methodId: Number, args: Array<Any?>): Any? {

        // methodId arrives as a generic Number, so it is compared with numberEquals instead of ==.
        if (numberEquals(methodId, 0)) {
          // The argument count is checked before any conversion. For example, a call with two
          // arguments throws a message ending "got 2 parameters".
          if (args.size != 1) {
            throw UTSError("connectEnterpriseWifi parameters length error, got " + args.size + " parameters")
          }

          connectEnterpriseWifi(createUTSConnectEnterpriseWifiOptions(args[0] as UTSJSONObject))
          // Unit is returned right away; the outcome reaches JS only through the success, fail and
          // complete callbacks.
          return Unit
        }
        if (numberEquals(methodId, 1)) {
          if (args.size != 1) {
            throw UTSError("removeEnterpriseWifi parameters length error, got " + args.size + " parameters")
          }

          removeEnterpriseWifi(createUTSRemoveEnterpriseWifiOptions(args[0] as UTSJSONObject))
          return Unit
        }
        if (numberEquals(methodId, 2)) {
          // This method takes no arguments, so passing even one throws.
          if (args.size != 0) {
            throw UTSError("getConfiguredEnterpriseWifi parameters length error, got " + args.size + " parameters")
          }

          // This branch returns the result of getConfiguredEnterpriseWifi directly to the JS
          // caller.
          return getConfiguredEnterpriseWifi()
        }
        if (numberEquals(methodId, 3)) {
          if (args.size != 1) {
            throw UTSError("getConnectedWifi parameters length error, got " + args.size + " parameters")
          }

          getConnectedWifi(createUTSGetConnectedWifiOptions(args[0] as UTSJSONObject))
          return Unit
        }
        // Any id other than 0 to 3, for example 4, throws an error that includes the id written in
        // base 10.
        throw UTSError("methodId " + methodId.toString(10) + " not found in module jdjr-enterprise-wifi")
      })
    }
  }
}
