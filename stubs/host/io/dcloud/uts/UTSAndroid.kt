// Stand-in for the host app runtime (uni-app x): its Android helpers, written from their callers. The activity
// is the host activity the start opens; permissions use the platform's own checks.
package io.dcloud.uts

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import io.dcloud.uniappxv.runtime.HostActivity
import java.io.File

/** What a module registers to hear the host activity's results. */
abstract class UniActivityCallback {
    abstract fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}

object UTSAndroid {
    /** Set by whoever starts the app (the start). */
    @JvmField
    var app: Application? = null

    private val activityCallbacks = ArrayList<UniActivityCallback>()

    fun getUniActivity(): Activity? = HostActivity.current

    fun getAppContext(): Context? = app

    fun checkSystemPermissionGranted(activity: Activity, permissions: UTSArray<String>): Boolean =
        permissions.all { activity.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }

    /** Asks the platform, then answers on the main looper: all granted, or the denied path with the granted ones. */
    fun requestSystemPermission(
        activity: Activity, permissions: UTSArray<String>,
        granted: (Boolean, UTSArray<String>) -> Unit, denied: (Boolean, UTSArray<String>) -> Unit
    ) {
        activity.requestPermissions(permissions.toTypedArray(), 1)
        Handler(Looper.getMainLooper()).post {
            val ok = UTSArray<String>()
            permissions.filterTo(ok) { activity.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
            if (ok.size == permissions.size) granted(true, ok) else denied(false, ok)
        }
    }

    fun onActivityCallback(cb: UniActivityCallback) { activityCallbacks.add(cb) }

    fun offActivityCallback(cb: UniActivityCallback) { activityCallbacks.remove(cb) }

    /** The host activity hands its results here. */
    @JvmStatic
    fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        ArrayList(activityCallbacks).forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    fun `typeof`(value: Any?): String = when (value) {
        is Boolean -> "boolean"
        is Number -> "number"
        is String -> "string"
        is Function<*> -> "function"
        else -> "object"
    }

    /**
     * A content:// Uri for a file in the app's cache or files, as the androidx FileProvider the manifest declares
     * reads it (authority "<packageName>.sdklog"; roots "sdklog" and "files" from res/xml/sdk_log_paths.xml). Built
     * here, not by FileProvider.getUriForFile, whose roots are cached once per class loader: under Robolectric
     * each test has a new data folder.
     */
    fun getFileProviderUri(file: File): Uri {
        val path = file.canonicalPath
        val cache = app!!.cacheDir.canonicalPath
        val (name, root) = if (path.startsWith(cache + "/")) "sdklog" to cache else "files" to app!!.filesDir.canonicalPath
        if (!path.startsWith(root + "/")) throw IllegalArgumentException("no provider root holds " + path)
        return Uri.Builder().scheme("content").authority(app!!.packageName + ".sdklog")
            .appendPath(name).appendEncodedPath(Uri.encode(path.substring(root.length + 1), "/")).build()
    }
}
