/*
 * Closes the uni activity's task and its affinity activities, then kills the app process after a
 * 500 ms main-thread delay, or at once if anything throws.
 */
package uts.sdk.modules.exitApp

import android.os.Handler
import android.os.Looper
import android.os.Process

import io.dcloud.uts.UTSAndroid

/**
 * 退出 APP
 */
val exitApp = fun() {
	try {
		val activity = UTSAndroid.getUniActivity()
		if (activity != null) {
			// 立即关闭，不启动新 Activity
			activity.finishAndRemoveTask()
			activity.finishAffinity()
		}
		
		// 延迟结束进程
		Handler(Looper.getMainLooper()).postDelayed({
			Process.killProcess(Process.myPid())
		}, 500)
	} catch (e: Throwable) {
		Process.killProcess(Process.myPid())
	}
}
