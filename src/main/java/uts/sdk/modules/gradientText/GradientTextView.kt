/*
 * Draws a TextView's text with a linear, radial or conic gradient by setting a shader on its
 * paint. applyGradient stores the gradient type, angle, colors and stops. It also sets font,
 * alignment, direction and line limit, then marks the shader stale and asks for a redraw. The
 * shader depends on the view size, so onDraw builds it later from the stored fields, and
 * onSizeChanged also marks it stale. Any type string other than radial or conic gives a linear
 * gradient.
 */
package uts.sdk.modules.gradientText

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.SweepGradient
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import io.dcloud.uts.UTSArray
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 渐变文字原生 TextView。
 * 通过 TextView.paint 设置 LinearGradient / RadialGradient / SweepGradient 的 shader。
 */
class GradientTextView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : TextView(context, attrs) {

  /**
   * Read only by buildShader; any value other than TYPE_RADIAL or TYPE_CONIC draws a linear
   * gradient.
   */
  private var gradientType: String = TYPE_LINEAR
  /**
   * Angle in degrees for the linear gradient only; 90 runs left to right (see buildShader).
   */
  private var gradientDeg: Float = 90f
  /**
   * Always holds at least two colors, because applyGradient doubles a single color; it keeps this
   * two-color default until colors are given.
   */
  private var gradientColors: IntArray = intArrayOf(Color.parseColor("#ff669d"), Color.parseColor("#ffc36b"))
  /**
   * Null means the colors are spread evenly; otherwise there is one stop per color, each in 0..1.
   */
  private var gradientLocations: FloatArray? = null
  /**
   * Set whenever the stored gradient or the size changes; cleared only in onDraw, once a shader is
   * built at a non-zero size.
   */
  private var needUpdateShader = true

  /**
   * 把 CSS 风格颜色统一转成 Android ARGB：
   * - `#RRGGBBAA`（CSS 带 alpha 的十六进制）→ `#AARRGGBB`
   * - 其余格式直接交给 [Color.parseColor]
   */
  private fun parseColorCss(css: String): Int {
    val color = css.trim()
    // Example: "#11223344" becomes "#44112233", moving the trailing alpha pair to the front. Any
    // other form goes unchanged to Color.parseColor, which throws on text it cannot read.
    if (color.length == 9 && color[0] == '#') {
      val rgb = color.substring(1, 7)     // RR GG BB
      val alpha = color.substring(7, 9)        // AA
      return Color.parseColor("#$alpha$rgb")
    }
    return Color.parseColor(color)
  }

  /**
   * Null arguments keep earlier state: null or empty colors keep the previous colors, and a null
   * or non-positive fontSize keeps the current size.
   */
  fun applyGradient(
    type: String,
    deg: Number,
    colors: UTSArray<String>?,
    locations: UTSArray<Number>?,
    fontSize: Number?,
    fontFamily: String?,
    fontWeight: String?,
    textAlign: String?,
    direction: String?,
    maxLines: Number?
  ) {
    gradientType = type
    this.gradientDeg = deg.toFloat()
    if (colors != null && colors.size > 0) {
      val parsedColors = IntArray(colors.size) { i -> parseColorCss(colors[i]) }
      // A gradient shader needs at least two colors, so one color is repeated to give a solid
      // fill.
      gradientColors = if (parsedColors.size == 1) {
        intArrayOf(parsedColors[0], parsedColors[0])
      } else {
        parsedColors
      }
    }
    // Stops are kept only when their count equals the color count (checked after any new colors
    // are stored) and is at least two. For example, three colors with two stops fall back to even
    // spacing. Each stop is clamped, so 1.4 becomes 1.
    gradientLocations =
      if (locations != null && locations.size == gradientColors.size && locations.size > 1) {
        FloatArray(locations.size) { i -> locations[i].toFloat().coerceIn(0f, 1f) }
      } else {
        null
      }

    if (fontSize != null && fontSize.toFloat() > 0f) {
      // fontSize is scaled by screen density before it is used as pixels: 16 at density 2.0 gives
      // 32 px.
      val px = fontSize.toFloat() * resources.displayMetrics.density
      setTextSize(TypedValue.COMPLEX_UNIT_PX, px)
    }
    // Only the exact string "bold" gives a bold style; any other weight is normal.
    val style = if (fontWeight == "bold") Typeface.BOLD else Typeface.NORMAL
    typeface = if (fontFamily != null && fontFamily.isNotEmpty()) {
      Typeface.create(fontFamily, style)
    } else {
      if (style == Typeface.BOLD) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }

    gravity = when (textAlign) {
      "center" -> Gravity.CENTER
      "right" -> Gravity.END or Gravity.CENTER_VERTICAL
      else -> Gravity.START or Gravity.CENTER_VERTICAL
    }

    textDirection = when (direction) {
      "rtl" -> TEXT_DIRECTION_RTL
      "ltr" -> TEXT_DIRECTION_LTR
      else -> TEXT_DIRECTION_FIRST_STRONG
    }

    // A positive limit truncates with an ellipsis at the end; zero, negative or null lifts the
    // limit and removes the ellipsis.
    if (maxLines != null && maxLines.toInt() > 0) {
      setMaxLines(maxLines.toInt())
      ellipsize = TextUtils.TruncateAt.END
    } else {
      setMaxLines(Integer.MAX_VALUE)
      ellipsize = null
    }

    // The shader is not built here because it needs the laid-out size; onDraw rebuilds it after
    // this invalidation.
    needUpdateShader = true
    postInvalidate()
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    // Gradient geometry uses width and height, so a new size needs a new shader.
    needUpdateShader = true
  }

  override fun onDraw(canvas: Canvas) {
    // With a zero width or height the flag stays set, so the next draw at a real size builds the
    // shader.
    if (needUpdateShader && width > 0 && height > 0) {
      paint.shader = buildShader(width.toFloat(), height.toFloat())
      needUpdateShader = false
    }
    super.onDraw(canvas)
  }

  private fun buildShader(w: Float, h: Float): Shader {
    val colors = gradientColors
    val locations = gradientLocations
    val cx = w / 2f
    val cy = h / 2f
    return when (gradientType) {
      TYPE_RADIAL -> {
        // Half the diagonal, so the outermost color reaches the corners; for example, 300x400
        // gives radius 250.
        val radius = sqrt((w * w + h * h).toDouble()).toFloat() / 2f
        RadialGradient(cx, cy, radius, colors, locations, Shader.TileMode.CLAMP)
      }
      TYPE_CONIC -> {
        val n = colors.size
        // 将色环（及对应位置）循环平移 n/4 个元素
        // Each position less the new first one's, plus 1 where it wraps, so they still increase.
        val shift = n / 4
        // shift is n/4 rounded down, so fewer than four colors draw the sweep unrotated. Example
        // with shift 1: stops 0, 0.25, 0.5, 0.75 become 0, 0.25, 0.5, 0.75 for colors 1, 2, 3, 0,
        // the last being 0 − 0.25 + 1.
        if (shift > 0) {
          val rotated = IntArray(n)
          val rotatedLocations: FloatArray? = if (locations != null) FloatArray(n) else null
          for (i in 0 until n) {
            val src = (i + shift) % n
            rotated[i] = colors[src]
            if (locations != null && rotatedLocations != null) {
              rotatedLocations[i] = locations[src] - locations[shift] + (if (src < shift) 1f else 0f)
            }
          }
          SweepGradient(cx, cy, rotated, rotatedLocations)
        } else {
          SweepGradient(cx, cy, colors, locations)
        }
      }
      else -> {
        // The angle becomes a unit direction (sin, −cos). 90° gives (1, 0), left to right. 0°
        // gives (0, −1), which runs bottom to top because screen y grows downward.
        val rad = Math.toRadians(gradientDeg.toDouble())
        val dx = sin(rad).toFloat()
        val dy = -cos(rad).toFloat()
        // The gradient line passes through the center and is as long as the diagonal, so the
        // view's corners fall within its span at any angle.
        val half = sqrt((w * w + h * h).toDouble()).toFloat() / 2f
        LinearGradient(
          cx - dx * half, cy - dy * half,
          cx + dx * half, cy + dy * half,
          colors,
          locations,
          Shader.TileMode.CLAMP
        )
      }
    }
  }

  companion object {
    /**
     * Matched against the type string passed to applyGradient.
     */
    const val TYPE_LINEAR = "linear"
    const val TYPE_RADIAL = "radial"
    const val TYPE_CONIC = "conic"
  }
}
