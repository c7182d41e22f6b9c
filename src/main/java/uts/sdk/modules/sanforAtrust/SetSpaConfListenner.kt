/*
 * Forwards the SDK's SPA security code setup result to callbackfun, putting the returned spins
 * string in message and the SDK's error code, text and server info in data.
 */
package uts.sdk.modules.sanforAtrust

import com.garsadex.sdk.base.SFBaseMessage
import com.garsadex.sdk.base.SFSetSpaConfigListener

import io.dcloud.uts.console

class SetSpaConfListenner: SFSetSpaConfigListener {
	constructor() {
		 console.log("设置SPA安全码请求回调监听!")
	}
	override fun onSetSpaConfig(
		spins: String,
		message: SFBaseMessage
	){
		 console.log("设置SPA安全码请求", spins, message)
		var msg = MySFBaseMessage(
			message.mErrCode,
			message.mErrStr,
			message.mServerInfo
		)
		//函数 onSetSpaConfig 回调
		var msgOption = MsgOption(
			message = spins,
			data = msg
		)
		callbackfun.invoke(msgOption)
	}
}
