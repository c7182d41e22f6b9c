package uts.sdk.modules.uniScreenOrientation

import android.content.pm.ActivityInfo
import android.os.Handler
import android.os.Looper
import io.dcloud.uts.UTSAndroid

fun applyOrientation(orientation: Int) {
  // When no activity is available the orientation request is silently dropped.
  UTSAndroid.getUniActivity()?.setRequestedOrientation(orientation)
}

// The handler of the last call's delayed writes, dropped when a new orientation is asked for.
private var delayedHandler: Handler? = null

// 在 500ms 和 2000ms 后再次写入屏幕方向
fun applyOrientationDelayed(orientation: Int) {
  delayedHandler?.removeCallbacksAndMessages(null)
  // Posts on the main looper so the delayed writes run on the UI thread.
  val handler = Handler(Looper.getMainLooper())
  delayedHandler = handler
  handler.postDelayed({ applyOrientation(orientation) }, 500)
  handler.postDelayed({ applyOrientation(orientation) }, 2000)
}

val lockPortrait = fun () {
  applyOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
  applyOrientationDelayed(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
}
val unlockOrientation = fun () {
  applyOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
  applyOrientationDelayed(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
}
