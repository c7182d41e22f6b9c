// Stand-in for the host app runtime (uni-app x): the bridge between pages and modules, written from its callers.
package io.dcloud.uts

import io.dcloud.uniappxv.runtime.UniElement

/** What registerJavaScriptClassInstance hands back; the bridge turns it back into the instance on later calls. */
class UTSInstanceHandle(val id: Number) : UTSObject()

object UTSBridge {
    private val methods = HashMap<String, (Number, Array<Any?>) -> Any?>()
    private val instances = ArrayList<Any?>()
    private val components = HashMap<String, Class<out UniElement>>()

    fun registerUTSMethod(module: String, fn: (Number, Array<Any?>) -> Any?) {
        methods[module] = fn
    }

    fun registerJavaScriptClassInstance(obj: Any?): Any? {
        if (obj == null) return null // a page gets null for no instance (e.g. a context for a missing id)
        instances.add(obj)
        return UTSInstanceHandle(instances.size)
    }

    /** A component register names the element class the page creates for its tag. */
    @JvmStatic
    fun registerComponent(tag: String, cls: Class<out UniElement>) {
        components[tag] = cls
    }

    @JvmStatic
    fun componentClass(tag: String): Class<out UniElement>? = components[tag]

    /** A page's call: module name, method id, arguments (instance handles become their instances). */
    @JvmStatic
    fun call(module: String, methodId: Number, args: Array<Any?>): Any? {
        val fn = methods[module] ?: throw UTSError("module " + module + " is not registered")
        val real = Array(args.size) { i ->
            val a = args[i]
            if (a is UTSInstanceHandle) instances[a.id.toInt() - 1] else a
        }
        return fn(methodId, real)
    }
}
