// Stand-in for the host app runtime (uni-app x): the options of its built-in prompt module's showToast.
package uts.sdk.modules.DCloudUniPrompt

import io.dcloud.uts.UTSObject

open class ShowToastOptions(var title: String, var icon: String? = null) : UTSObject()
