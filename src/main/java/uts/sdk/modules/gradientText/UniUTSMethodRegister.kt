/*
 * Registers the "gradient-text" bridge handler, which maps numbered calls from script onto
 * NativeGradientText. Id 0 builds an instance from a view element and registers it with the
 * bridge. Ids 1 to 4 take that instance as their first argument and call setErrorCallback,
 * applyProps, getAndroidView or destroy. Parameter-count errors subtract one, so the count
 * excludes the instance, and unknown ids throw a UTSError.
 */
package uts.sdk.modules.gradientText

import io.dcloud.uniappxv.runtime.UniNativeViewElement
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

open class UniUTSMethodRegister {
  companion object {
    /** 透传渐变参数对象 */
    fun createUTSNativeGradientProps (options: UTSJSONObject): NativeGradientProps {
        // Every key must be present with the right type. A missing or null value fails its
        // non-null cast and throws here, before applyProps and its try block run.
        return NativeGradientProps(
            options["text"] as String,
            options["type"] as String,
            options["deg"] as Number,
            options["colors"] as UTSArray<String>,
            options["locations"] as UTSArray<Number>,
            options["fontSize"] as Number,
            options["fontFamily"] as String,
            options["fontWeight"] as String,
            options["textAlign"] as String,
            options["direction"] as String,
            options["maxLines"] as Number
        )
    }

    fun registerUTSMethod() {
      // methodId is a Number, so each branch matches it by numeric value through numberEquals.
      UTSBridge.registerUTSMethod("gradient-text") { methodId: Number, args: Array<Any?> ->
          when {
          /** @constructor 构造函数 */
          numberEquals(methodId, 0) -> {
            // The constructor takes only the element, so its count is reported without subtracting
            // one.
            if (args.size != 1) throw UTSError("NativeGradientText.constructor parameters length error, got ${args.size} parameters")
            val instance = NativeGradientText(args[0] as UniNativeViewElement)
            return@registerUTSMethod UTSBridge.registerJavaScriptClassInstance(instance)
          }
          /** @method 设置错误回调 */
          numberEquals(methodId, 1) -> {
            // One argument means only the instance was passed, so the callback is cleared; two
            // means a callback or null follows.
            when (args.size) {
              1 -> {
                return@registerUTSMethod (args[0] as NativeGradientText).setErrorCallback(null)
              }
              2 -> {
                val instance = args[0] as NativeGradientText
                var fn: ((String) -> Unit)? = null
                if (args[1] != null) {
                  // 复用回调上缓存的函数对象，首次调用时创建并缓存
                  var fnJS = (args[1] as UTSCallback).fnJS
                  if (fnJS == null) {
                    // The wrapper forwards the error message string to the script callback.
                    fnJS = { message: String -> (args[1] as UTSCallback).invoke(message) }
                    (args[1] as UTSCallback).fnJS = fnJS
                  }
                  @Suppress("UNCHECKED_CAST")
                  fn = fnJS as (String) -> Unit
                }
                return@registerUTSMethod instance.setErrorCallback(fn)
              }
              else -> {
                throw UTSError("NativeGradientText.setErrorCallback parameters length error, got ${(args.size - 1)} parameters")
              }
            }
          }
          /** @method 应用渐变属性 */
          numberEquals(methodId, 2) -> {
            // Expects the instance plus one JSON props object, which is converted before
            // applyProps is called.
            if (args.size != 2) throw UTSError("NativeGradientText.applyProps parameters length error, got ${(args.size - 1)} parameters")
            return@registerUTSMethod (args[0] as NativeGradientText).applyProps(createUTSNativeGradientProps(args[1] as UTSJSONObject))
          }
          /** @method 获取原生 View */
          numberEquals(methodId, 3) -> {
            if (args.size != 1) throw UTSError("NativeGradientText.getAndroidView parameters length error, got ${(args.size - 1)} parameters")
            val instance = args[0] as NativeGradientText
            // Returns null when no activity was available at construction, or after destroy.
            return@registerUTSMethod instance.getAndroidView()
          }
          /** @method 销毁 */
          numberEquals(methodId, 4) -> {
            if (args.size != 1) throw UTSError("NativeGradientText.destroy parameters length error, got ${(args.size - 1)} parameters")
            return@registerUTSMethod (args[0] as NativeGradientText).destroy()
          }
          else -> {
            throw UTSError("methodId ${methodId.toString(10)} not found in module gradient-text")
          }
        }
         
      }
    }
    
  }
}
