/*
 * Holds the props for one gradient text update, built from a JSON object and passed to
 * NativeGradientText.applyProps, which forwards them to GradientTextView.applyGradient; every
 * field is declared non-null.
 */
package uts.sdk.modules.gradientText

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class NativeGradientProps (
    @JsonNotNull
    var text: String,
    @JsonNotNull
    var type: String,
    @JsonNotNull
    var deg: Number,
    @JsonNotNull
    var colors: UTSArray<String>,
    @JsonNotNull
    var locations: UTSArray<Number>,
    @JsonNotNull
    var fontSize: Number,
    @JsonNotNull
    var fontFamily: String,
    @JsonNotNull
    var fontWeight: String,
    @JsonNotNull
    var textAlign: String,
    @JsonNotNull
    var direction: String,
    @JsonNotNull
    var maxLines: Number
) : UTSObject()
