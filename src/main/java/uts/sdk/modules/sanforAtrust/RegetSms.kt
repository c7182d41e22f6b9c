/*
 * Handles the SDK's SMS resend result by copying the SMS message into a MySFSmsMessage. It then
 * sends a MsgOption to callbackfun, with a success or failure text chosen by the success flag.
 */
package uts.sdk.modules.sanforAtrust

import com.garsadex.sdk.base.SFRegetSmsListener
import com.garsadex.sdk.base.SFSmsMessage

import io.dcloud.uts.console

class RegetSms : SFRegetSmsListener {
	constructor() {
		 console.log("短信获取请求回调监听!")
	}
	override fun onRegetSmsCode(success: Boolean,smsMessage: SFSmsMessage){
		 console.log("短信获取请求", success, smsMessage)
		// The SMS details are copied and sent on both outcomes, so a failure still carries the
		// countdown and tips.
		var smsdata = MySFSmsMessage(
			smsMessage.smsApps,
			smsMessage.countDown,
			smsMessage.isStillValid,
			smsMessage.phoneNum,
			smsMessage.tips
		)
		if(success){
			var msgOption = MsgOption(
				message = "短信获取请求成功!",
				smsdata = smsdata
			)
			callbackfun.invoke(msgOption)
		} else {
			var msgOption = MsgOption(
				message = "短信获取请求失败!",
				smsdata = smsdata
			)
			callbackfun.invoke(msgOption)
		}
	}

}
