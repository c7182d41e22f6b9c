/*
 * Connects a runtime view element to a GradientTextView. The constructor creates the view from the
 * element's activity and binds it, and applyProps pushes text and styling into it. Failures go to
 * an optional error callback. When no activity exists, no view is made, and each later applyProps
 * reports an error instead.
 */
package uts.sdk.modules.gradientText

import android.view.View
import io.dcloud.uniappxv.runtime.UniNativeViewElement
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSArray
import io.dcloud.uts.compareTo

/**
 * 渐变文字原生视图的控制类，负责创建、绑定并更新 GradientTextView。
 */
open class NativeGradientText {
    private var element: UniNativeViewElement? = null
    private var view: GradientTextView? = null

    /**
     * Null means errors are dropped.
     */
    private var onError: ((msg: String) -> Unit)? = null

    constructor(element: UniNativeViewElement) {
        this.element = element
        val activity = element.getAndroidActivity()
        if (activity == null) {
            emitError("getAndroidActivity is null")
        } else {
            val textView = GradientTextView(activity)
            this.view = textView
            element.bindAndroidView(textView)
        }
    }

    open fun setErrorCallback(cb: ((msg: String) -> Unit)?) {
        onError = cb
        // The constructor's error came before any callback could be set, so it is told now.
        if (view == null && element != null) emitError("getAndroidActivity is null")
    }

    private fun emitError(message: String) {
        onError?.invoke(message)
    }

    open fun applyProps(props: NativeGradientProps) {
        val textView = view
        if (textView == null) {
            emitError("native view is null")
            return
        }
        // An empty colors or locations array is passed as null, so the view keeps its previous
        // colors and spreads the colors evenly.
        val colors: UTSArray<String>? =
            if (props.colors.length.compareTo(0) > 0) props.colors else null
        val locations: UTSArray<Number>? =
            if (props.locations.length.compareTo(0) > 0) props.locations else null
        // Any throw from setText or applyGradient, such as an unreadable color string, is reported
        // through the callback rather than propagated.
        try {
            textView.setText(props.text)
            textView.applyGradient(
                props.type ?: "linear",
                props.deg ?: 90,
                colors,
                locations,
                props.fontSize ?: 28,
                props.fontFamily ?: "",
                props.fontWeight ?: "normal",
                props.textAlign ?: "left",
                props.direction ?: "auto",
                props.maxLines ?: 0
            )
        } catch (e: Throwable) {
            emitError("applyGradient: ${JSON.stringify(e)}")
        }
    }

    open fun getAndroidView(): View? = view

    /**
     * Clears all three references; afterwards applyProps returns early, and its error goes nowhere
     * because the callback is null.
     */
    open fun destroy() {
        onError = null
        view = null
        element = null
    }
}
