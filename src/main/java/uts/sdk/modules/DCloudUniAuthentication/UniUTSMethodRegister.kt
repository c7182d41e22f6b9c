/*
 * Turns calls arriving from the JavaScript side into Kotlin calls for the `_uni-authentication`
 * module. `registerUTSMethod` registers a single dispatcher that picks the target by a numeric
 * method id and checks that exactly one argument was passed. It then hands that argument to one of
 * the `createUTS...Options` builders. Each builder copies plain fields out of the `UTSJSONObject`
 * and wraps its `success`, `fail` and `complete` callbacks as Kotlin function values. Registration
 * must happen before any call can reach these builders.
 */
package uts.sdk.modules.DCloudUniAuthentication

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

/**
 * Has no state of its own; every member sits in the companion object, so callers use it without
 * creating an instance.
 */
class UniUTSMethodRegister {
  companion object {
    /**
     * `checkAuthMode` is cast to a non-null `String`, so a missing, null or non-string value
     * throws here before any callback is wrapped.
     */
    fun createUTSCheckIsSoterEnrolledInDeviceOptions(src: UTSJSONObject): CheckIsSoterEnrolledInDeviceOptions {
      val checkAuthMode: String = src.get("checkAuthMode") as String;
      // The wrapper is stored in the callback's fnJS so later calls reuse the same function instance
      val successCallback: ((res: CheckIsSoterEnrolledInDeviceSuccess) -> Unit)? = if (src.hasOwnProperty("success") && src.get("success") != null) {
        var fn = (src.get("success") as UTSCallback).fnJS;
        if (fn == null) {
          fn = fun(res: CheckIsSoterEnrolledInDeviceSuccess){
            (src.get("success") as UTSCallback).invoke(res);
          };
          (src.get("success") as UTSCallback).fnJS = fn;
        }
        // When `fnJS` was already set, no new wrapper is created and the stored value is cast back
        // to the typed function.
        fn as (res: CheckIsSoterEnrolledInDeviceSuccess) -> Unit
      }
       else null;
      // Follows the same pattern as `success`: a wrapper is cached in `fnJS` on first use and
      // reused on later builds from a callback object that already has one.
      val failCallback: ((error: ICheckIsSoterEnrolledInDeviceFail) -> Unit)? = if (src.hasOwnProperty("fail") && src.get("fail") != null) {
        var fn = (src.get("fail") as UTSCallback).fnJS;
        if (fn == null) {
          fn = fun(error: ICheckIsSoterEnrolledInDeviceFail){
            (src.get("fail") as UTSCallback).invoke(error);
          };
          (src.get("fail") as UTSCallback).fnJS = fn;
        }
        fn as (error: ICheckIsSoterEnrolledInDeviceFail) -> Unit
      }
       else null;
      // `complete` is typed to take `Any?`, so this wrapper passes along whatever value it is
      // given without checking it.
      val completeCallback: ((result: Any?) -> Unit)? = if (src.hasOwnProperty("complete") && src.get("complete") != null) {
        var fn = (src.get("complete") as UTSCallback).fnJS;
        if (fn == null) {
          fn = fun(result: Any?){
            (src.get("complete") as UTSCallback).invoke(result);
          };
          (src.get("complete") as UTSCallback).fnJS = fn;
        }
        fn as (result: Any?) -> Unit
      }
       else null;
      // Any of the three callbacks may be null here; the options object receives them as they are.
      return CheckIsSoterEnrolledInDeviceOptions(checkAuthMode = checkAuthMode, success = successCallback, fail = failCallback, complete = completeCallback);
    }

    /**
     * This builder reads no data fields, so an empty object produces options whose three callbacks
     * are all null.
     */
    fun createUTSCheckIsSupportSoterAuthenticationOptions(src: UTSJSONObject): CheckIsSupportSoterAuthenticationOptions {
      val successCallback: ((res: CheckIsSupportSoterAuthenticationSuccess) -> Unit)? = if (src.hasOwnProperty("success") && src.get("success") != null) {
        var fn = (src.get("success") as UTSCallback).fnJS;
        if (fn == null) {
          fn = fun(res: CheckIsSupportSoterAuthenticationSuccess){
            (src.get("success") as UTSCallback).invoke(res);
          };
          (src.get("success") as UTSCallback).fnJS = fn;
        }
        fn as (res: CheckIsSupportSoterAuthenticationSuccess) -> Unit
      }
       else null;
      val failCallback: ((error: ICheckIsSupportSoterAuthenticationFail) -> Unit)? = if (src.hasOwnProperty("fail") && src.get("fail") != null) {
        var fn = (src.get("fail") as UTSCallback).fnJS;
        if (fn == null) {
          fn = fun(error: ICheckIsSupportSoterAuthenticationFail){
            (src.get("fail") as UTSCallback).invoke(error);
          };
          (src.get("fail") as UTSCallback).fnJS = fn;
        }
        fn as (error: ICheckIsSupportSoterAuthenticationFail) -> Unit
      }
       else null;
      val completeCallback: ((result: Any?) -> Unit)? = if (src.hasOwnProperty("complete") && src.get("complete") != null) {
        var fn = (src.get("complete") as UTSCallback).fnJS;
        if (fn == null) {
          fn = fun(result: Any?){
            (src.get("complete") as UTSCallback).invoke(result);
          };
          (src.get("complete") as UTSCallback).fnJS = fn;
        }
        fn as (result: Any?) -> Unit
      }
       else null;
      return CheckIsSupportSoterAuthenticationOptions(success = successCallback, fail = failCallback, complete = completeCallback);
    }

    fun createUTSStartSoterAuthenticationOptions(src: UTSJSONObject): StartSoterAuthenticationOptions {
      // Only the array type itself is checked at runtime; because of generic erasure, the elements
      // are not confirmed to be strings. A missing or null value throws.
      val requestAuthModes: UTSArray<String> = src.get("requestAuthModes") as UTSArray<String>;
      // `challenge` and `authContent` use nullable casts, so leaving them out gives null rather
      // than an error.
      val challenge: String? = src.get("challenge") as String?;
      val authContent: String? = src.get("authContent") as String?;
      val successCallback: ((res: StartSoterAuthenticationSuccess) -> Unit)? = if (src.hasOwnProperty("success") && src.get("success") != null) {
        var fn = (src.get("success") as UTSCallback).fnJS;
        if (fn == null) {
          fn = fun(res: StartSoterAuthenticationSuccess){
            (src.get("success") as UTSCallback).invoke(res);
          };
          (src.get("success") as UTSCallback).fnJS = fn;
        }
        fn as (res: StartSoterAuthenticationSuccess) -> Unit
      }
       else null;
      val failCallback: ((error: IStartSoterAuthenticationFail) -> Unit)? = if (src.hasOwnProperty("fail") && src.get("fail") != null) {
        var fn = (src.get("fail") as UTSCallback).fnJS;
        if (fn == null) {
          fn = fun(error: IStartSoterAuthenticationFail){
            (src.get("fail") as UTSCallback).invoke(error);
          };
          (src.get("fail") as UTSCallback).fnJS = fn;
        }
        fn as (error: IStartSoterAuthenticationFail) -> Unit
      }
       else null;
      val completeCallback: ((result: Any?) -> Unit)? = if (src.hasOwnProperty("complete") && src.get("complete") != null) {
        var fn = (src.get("complete") as UTSCallback).fnJS;
        if (fn == null) {
          fn = fun(result: Any?){
            (src.get("complete") as UTSCallback).invoke(result);
          };
          (src.get("complete") as UTSCallback).fnJS = fn;
        }
        fn as (result: Any?) -> Unit
      }
       else null;
      return StartSoterAuthenticationOptions(requestAuthModes = requestAuthModes, challenge = challenge, authContent = authContent, success = successCallback, fail = failCallback, complete = completeCallback);
    }

    fun registerUTSMethod() {
      // Every call to the module enters through this single function, keyed by `methodId`. Id 0
      // maps to `checkIsSupportSoterAuthentication`, 1 to `checkIsSoterEnrolledInDevice` and 2 to
      // `startSoterAuthentication`, which is not the order the builders appear in above.
      UTSBridge.registerUTSMethod("_uni-authentication", fun(methodId: Number, args: Array<out Any?>): Any? {
        if (numberEquals(methodId, 0)) {
          // Exactly one argument is accepted. For example, passing two arguments throws
          // "checkIsSupportSoterAuthentication parameters length error, got 2 parameters".
          if (args.size != 1) {
            throw UTSError("checkIsSupportSoterAuthentication parameters length error, got " + args.size + " parameters");
          }
          // The function's result is not passed back; the dispatcher returns `Unit`, so outcomes
          // reach the caller only through the callbacks in the options.
          checkIsSupportSoterAuthentication(createUTSCheckIsSupportSoterAuthenticationOptions(args[0] as UTSJSONObject));
          return Unit;
        } else if (numberEquals(methodId, 1)) {
          if (args.size != 1) {
            throw UTSError("checkIsSoterEnrolledInDevice parameters length error, got " + args.size + " parameters");
          }
          checkIsSoterEnrolledInDevice(createUTSCheckIsSoterEnrolledInDeviceOptions(args[0] as UTSJSONObject));
          return Unit;
        } else if (numberEquals(methodId, 2)) {
          if (args.size != 1) {
            throw UTSError("startSoterAuthentication parameters length error, got " + args.size + " parameters");
          }
          startSoterAuthentication(createUTSStartSoterAuthenticationOptions(args[0] as UTSJSONObject));
          return Unit;
        } else {
          // Any other id, such as 3, throws an error that shows the id in base 10 together with
          // the module name.
          throw UTSError("methodId " + methodId.toString(10) + " not found in module _uni-authentication");
        }
      });
    }
  }
}
