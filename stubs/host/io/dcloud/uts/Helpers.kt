// Stand-in for the host app runtime (uni-app x): the top-level helpers its generated code calls (JS-style
// numbers and strings), written from their callers.
package io.dcloud.uts

import kotlin.text.indexOf as ktIndexOf
import kotlin.text.lastIndexOf as ktLastIndexOf
import kotlin.text.split as ktSplit

fun <T> _uA(vararg items: T): UTSArray<T> = UTSArray<T>().also { it.addAll(items) }

fun _uO(vararg pairs: Pair<String, Any?>): UTSJSONObject = UTSJSONObject().also { o -> pairs.forEach { o[it.first] = it.second } }

fun <T> resolveUTSValueIterator(array: UTSArray<T>): Iterable<T> = array

private fun Number.whole() = this is Int || this is Long || this is Short || this is Byte

private fun num(d: Double): Number = if (d == Math.rint(d) && Math.abs(d) <= Int.MAX_VALUE) d.toInt() else d

fun numberEquals(a: Number, b: Number): Boolean = a.toDouble() == b.toDouble()

operator fun Number.compareTo(other: Number): Int = toDouble().compareTo(other.toDouble())

operator fun Number.inc(): Number = if (whole()) num(toDouble() + 1) else toDouble() + 1

operator fun Number.plus(other: Number): Number =
    if (whole() && other.whole()) num(toDouble() + other.toDouble()) else toDouble() + other.toDouble()

operator fun Number.minus(other: Number): Number =
    if (whole() && other.whole()) num(toDouble() - other.toDouble()) else toDouble() - other.toDouble()

/** Numbers in the radix; any other value as its own text. */
fun Any.toString(radix: Number): String {
    if (this !is Number) return toString()
    val d = toDouble()
    return if (d == Math.rint(d) && !d.isInfinite()) java.lang.Long.toString(d.toLong(), radix.toInt()) else d.toString()
}

fun String.indexOf(search: String): Number = ktIndexOf(search)

fun String.lastIndexOf(search: String): Number = ktLastIndexOf(search)

fun String.includes(search: String): Boolean = contains(search)

fun String.toLowerCase(): String = lowercase()

fun String.replaceAll(search: String, replacement: String): String = replace(search, replacement)

fun String.split(separator: String): UTSArray<String> =
    UTSArray<String>().also { it.addAll(ktSplit(separator)) }

fun String.substring(start: Number, end: Number? = null): String {
    var s = start.toInt().coerceIn(0, length)
    var e = (end?.toInt() ?: length).coerceIn(0, length)
    if (s > e) { val t = s; s = e; e = t }
    return subSequence(s, e).toString()
}

fun String.slice(start: Number): String {
    val s = start.toInt()
    return subSequence(if (s < 0) maxOf(0, length + s) else minOf(s, length), length).toString()
}
