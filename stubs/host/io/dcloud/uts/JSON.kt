// Stand-in for the host app runtime (uni-app x): JSON and console, written from their callers. Parsing uses
// org.json from the Android platform.
package io.dcloud.uts

import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

object JSON {
    fun stringify(value: Any?): String = StringBuilder().also { write(it, value) }.toString()

    fun parseObject(text: String): UTSJSONObject? =
        try { fromOrgJson(JSONTokener(text).nextValue()) as? UTSJSONObject } catch (e: org.json.JSONException) { null }

    /** org.json values to UTS ones: objects become UTSJSONObject, arrays UTSArray, JSON null null. */
    @JvmStatic
    fun fromOrgJson(v: Any?): Any? = when (v) {
        is JSONObject -> UTSJSONObject().also { o -> v.keys().forEach { k -> o[k] = fromOrgJson(v.get(k)) } }
        is JSONArray -> UTSArray<Any?>().also { a -> for (i in 0 until v.length()) a.add(fromOrgJson(v.get(i))) }
        JSONObject.NULL -> null
        else -> v
    }

    private fun write(sb: StringBuilder, v: Any?) {
        when (v) {
            null, Unit -> sb.append("null")
            is String, is Char -> quote(sb, v.toString())
            is Boolean -> sb.append(v)
            is Number -> {
                val d = v.toDouble()
                if (d.isNaN() || d.isInfinite()) sb.append("null")
                else if (d == Math.rint(d) && Math.abs(d) < 1e15) sb.append(d.toLong()) else sb.append(d)
            }
            is kotlin.collections.Map<*, *> -> members(sb, v.entries.map { it.key.toString() to it.value })
            is Iterable<*> -> array(sb, v.toList())
            is Array<*> -> array(sb, v.toList())
            is UTSObject -> members(sb, fields(v))
            is Throwable -> members(sb, listOf("name" to v.javaClass.simpleName, "message" to v.message))
            else -> quote(sb, "[object " + v.javaClass.simpleName + "]")
        }
    }

    private fun fields(o: Any): List<Pair<String, Any?>> {
        val chain = generateSequence(o.javaClass as Class<*>) { it.superclass }.takeWhile { it != UTSObject::class.java }
        return chain.toList().reversed().flatMap { c ->
            c.declaredFields.filter { !java.lang.reflect.Modifier.isStatic(it.modifiers) && !it.isSynthetic }
                .map { it.isAccessible = true; it.name to it.get(o) }
        }
    }

    private fun members(sb: StringBuilder, entries: List<Pair<String, Any?>>) {
        sb.append('{')
        var first = true
        for ((k, value) in entries) {
            if (value is Function<*>) continue
            if (!first) sb.append(',')
            first = false
            quote(sb, k); sb.append(':'); write(sb, value)
        }
        sb.append('}')
    }

    private fun array(sb: StringBuilder, items: List<Any?>) {
        sb.append('[')
        items.forEachIndexed { i, item -> if (i > 0) sb.append(','); write(sb, if (item is Function<*>) null else item) }
        sb.append(']')
    }

    private fun quote(sb: StringBuilder, s: String) {
        sb.append('"')
        for (ch in s) when {
            ch == '"' || ch == '\\' -> sb.append('\\').append(ch)
            ch == '\n' -> sb.append("\\n")
            ch < ' ' -> sb.append(String.format("\\u%04x", ch.code))
            else -> sb.append(ch)
        }
        sb.append('"')
    }
}

object console {
    fun log(vararg args: Any?) = print("log", args)
    fun error(vararg args: Any?) = print("error", args)

    private fun print(level: String, args: Array<out Any?>) {
        val text = args.joinToString(" ") { if (it is String) it else JSON.stringify(it) }
        System.out.println("[console." + level + "] " + text)
        System.out.flush()
    }
}
