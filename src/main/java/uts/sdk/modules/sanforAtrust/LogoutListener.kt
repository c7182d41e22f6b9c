/*
 * Receives SDK logout notifications and copies the SDK message into a MySFBaseMessage. For the
 * five logout type names it matches, it sends callbackfun a MsgOption with a Chinese description.
 * It then also sends logoutCallbackfun, when that is set, a MsgOption whose text carries the type
 * name.
 */
package uts.sdk.modules.sanforAtrust

import com.garsadex.sdk.base.SFBaseMessage
import com.garsadex.sdk.base.SFLogoutListener
import com.garsadex.sdk.base.SFLogoutType

import io.dcloud.uts.console

class LogoutListener: SFLogoutListener{
	constructor() {
		 console.log("注销回调监听!")
	}
	override fun onLogout(type: SFLogoutType, message: SFBaseMessage){
		 console.log("注销回调", type, type.name)
		var msg = MySFBaseMessage(
			message.mErrCode,
			message.mErrStr,
			message.mServerInfo
		)
		// Matching is on the enum constant's name string, so an unlisted type never reaches
		// callbackfun; only logoutCallbackfun sees it.
		when(type.name){
			"LOGOUT_TYPE_OTHERS"->{
				var msgOption = MsgOption(
					message = "其他注销类型!",
					data = msg
				)
				callbackfun.invoke(msgOption)
			}
			"LOGOUT_TYPE_USER_ACTIVE"->{
				var msgOption = MsgOption(
					message = "用户正常注销!",
					data = msg
				)
				callbackfun.invoke(msgOption)
			}
			"LOGOUT_TYPE_TCIKET_AUTH_ERROR"->{
				var msgOption = MsgOption(
					message = "免密失败!",
					data = msg
				)
				callbackfun.invoke(msgOption)
			}
			"LOGOUT_TYPE_SERVER_SHUTDOWN"->{
				var msgOption = MsgOption(
					message = "服务器错误!",
					data = msg
				)
				callbackfun.invoke(msgOption)
			}
			"LOGOUT_TYPE_AUTHOR_ERROR"->{
				var msgOption = MsgOption(
					message = "授权失败!",
					data = msg
				)
				callbackfun.invoke(msgOption)
			}
		}
		// Read into a local once so the null check and the invoke use the same value.
		val logoutCb = logoutCallbackfun
		if(logoutCb != null){
			val msgOption = MsgOption(
				message = "SDK注销:"+type.name,
				data = msg
			)
			logoutCb.invoke(msgOption)
		}
	}
}
