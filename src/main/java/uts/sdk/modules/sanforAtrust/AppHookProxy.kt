package uts.sdk.modules.sanforAtrust

import android.app.Application

import com.garsadex.sdk.SFUemSDK
import com.garsadex.sdk.base.SFSDKMode

/**
 * The app-start hook that BuildConfig.UTSHooksClassArray names: the host runs onCreate when it creates
 * the Application. It initializes the SDK (which starts its parts) and tells it the app has launched.
 */
open class AppHookProxy {
    open fun onCreate(application: Application) {
        SFUemSDK.getInstance().initSDK(application, SFSDKMode.MODE_VPN, 0, HashMap())
        SFUemSDK.getInstance().getSFLaunch().onAppLaunched()
    }
}
