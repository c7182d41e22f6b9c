// Stand-in for the host app runtime (uni-app x): its value types (object, JSON object, array, map, callback,
// error), written from their callers.
package io.dcloud.uts

/** Plain data holders extend this. */
open class UTSObject

/** Marks a constructor property that must not be null in JSON. */
annotation class JsonNotNull

open class UTSError(message: String) : Exception(message)

/** A page's callback function; the host makes these for function arguments. */
abstract class UTSCallback {
    var fnJS: Any? = null
    abstract fun invoke(vararg args: Any?): Any?
}

open class UTSJSONObject : LinkedHashMap<String, Any?>() {
    fun hasOwnProperty(key: String): Boolean = containsKey(key)
    fun getString(key: String): String? = get(key) as? String
    fun getJSON(key: String): UTSJSONObject? = get(key) as? UTSJSONObject

    companion object {
        fun keys(o: UTSJSONObject): UTSArray<String> = UTSArray<String>().also { it.addAll(o.keys) }
    }
}

open class UTSArray<T> : ArrayList<T>() {
    val length: Number get() = size
    operator fun get(index: Number): T = get(index.toInt())
    fun push(vararg items: T): Number { addAll(items); return size }
    fun join(separator: String): String = joinToString(separator)
    fun splice(start: Number, deleteCount: Number): UTSArray<T> {
        val removed = UTSArray<T>()
        repeat(minOf(deleteCount.toInt(), size - start.toInt())) { removed.add(removeAt(start.toInt())) }
        return removed
    }
    fun toKotlinList(): List<T> = ArrayList(this)

    companion object {
        fun <S, T> from(src: UTSArray<S>, map: (S, Number) -> T): UTSArray<T> {
            val out = UTSArray<T>()
            src.forEachIndexed { i, s -> out.add(map(s, i)) }
            return out
        }
        fun <T> of(vararg items: T): UTSArray<T> = _uA(*items)
    }
}

open class Map<K, V>() : LinkedHashMap<K, V>() {
    constructor(entries: UTSArray<UTSArray<Any?>>) : this() {
        @Suppress("UNCHECKED_CAST")
        for (e in entries) put(e[0] as K, e[1] as V)
    }
    fun set(key: K, value: V): Map<K, V> { put(key, value); return this }
    fun has(key: K): Boolean = containsKey(key)
    fun delete(key: K): Boolean { val had = containsKey(key); remove(key); return had }
}
