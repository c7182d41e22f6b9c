/*
 * Reports the outcome of an active password change to callbackfun. Success sends only a message
 * text, while failure also carries the SDK's error code, text and server info copied into
 * MySFBaseMessage.
 */
package uts.sdk.modules.sanforAtrust

import com.garsadex.sdk.base.SFAuthMode
import com.garsadex.sdk.base.SFBaseMessage
import com.garsadex.sdk.base.SFResetPasswordListener

import io.dcloud.uts.console

class ResetPasswordListener: SFResetPasswordListener{
	constructor() {
		 console.log("主动修改密码回调监听!")
	}
	/**
	 * The auth mode is only logged, not forwarded.
	 */
	override fun onPasswordChangedSuccess(mode: SFAuthMode){
		 console.log("主动修改密码成功", mode)
		//密码修改成功回调函数
		var msgOption = MsgOption(
			message = "主动修改密码成功!"
		)
		callbackfun.invoke(msgOption)
	}
	override fun onPasswordChangedFailed(mode: SFAuthMode, message: SFBaseMessage){
		 console.log("主动修改密码失败", mode, message)
		//密码修改失败回调函数
		var msg = MySFBaseMessage(
			message.mErrCode,
			message.mErrStr,
			message.mServerInfo
		)
		var msgOption = MsgOption(
			message = "主动修改密码失败!",
			data = msg
		)
		callbackfun.invoke(msgOption)
	}	
}
