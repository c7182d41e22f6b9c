/*
 * Turns the image captcha bytes from the SDK into a Base64 string and hands it to callbackfun as
 * the message text.
 */
package uts.sdk.modules.sanforAtrust

import android.util.Base64

import com.garsadex.sdk.base.SFRegetRandCodeListener

import io.dcloud.uts.replaceAll
import io.dcloud.uts.console

class SFRegetRandCode: SFRegetRandCodeListener{
	constructor() {
		 console.log("获取随机图片验证码回调监听!")
	}
	override fun onRegetRandCode(result: Boolean,bytes: ByteArray,byteLength: Int){
		// A failed request or a zero length yields an empty message, so callbackfun is called in
		// every case.
		if(result && byteLength>0){
			var base64 = Base64.encodeToString(bytes,Base64.DEFAULT)
			// Base64.DEFAULT wraps its output with line breaks, which are stripped to leave one
			// continuous string.
			if (base64.contains("\n")){		
				base64 = base64.replaceAll("\n","")
			}
			var msgOption = MsgOption(
				message = base64
			)
			callbackfun.invoke(msgOption)
		} else{
			var msgOption = MsgOption(
				message = ""
			)
			callbackfun.invoke(msgOption)
		}
	}
	
}
