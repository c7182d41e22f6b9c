package uts.sdk.modules.uniWebViewCu

import io.dcloud.uts.UTSBridge

object UniWebViewCuElementRegister {
	/** The page makes a UniWebViewCuElement for each uni-web-view-cu tag. */
	fun registerComponent() {
		UTSBridge.registerComponent("uni-web-view-cu", UniWebViewCuElement::class.java)
	}
}
