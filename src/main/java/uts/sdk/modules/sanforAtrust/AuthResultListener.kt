/*
 * Receives the SDK's authentication outcomes and passes each one to the shared callbackfun.
 * initSDK registers an instance of this listener. On success or failure, the message's error code,
 * error string and server info are copied into a MySFBaseMessage, which is sent inside a MsgOption
 * with fixed text. On progress, the next authentication type is also written to mNextAuthType
 * before the callback runs. doSecondaryAuth later reads that value to decide which fields to
 * submit. callbackfun is reassigned by each entry function in Index.kt, so these results reach
 * whichever callback was assigned most recently.
 */
package uts.sdk.modules.sanforAtrust

import com.garsadex.sdk.base.SFAuthResultListener
import com.garsadex.sdk.base.SFAuthType
import com.garsadex.sdk.base.SFBaseMessage

import io.dcloud.uts.console

 open class AuthResultListener : SFAuthResultListener{
     init {
        console.log("登陆返回监听!")
     }
    open override fun onAuthSuccess(message: SFBaseMessage) {
        console.log("VPN认证成功",message)
        var msgData = MySFBaseMessage(
            message.mErrCode,message.mErrStr,message.mServerInfo)
        var msgOption = MsgOption(
            null,
            "VPN认证成功!",
            msgData,
            null
        )
        callbackfun(msgOption)
    }
    
    open override fun onAuthFailed(message: SFBaseMessage) {
        console.log("VPN认证失败",message)
        var msgData = MySFBaseMessage(
            message.mErrCode,message.mErrStr,message.mServerInfo)
        var msgOption = MsgOption(
            null,
            "VPN认证失败!",
            msgData,
            null
        )
        callbackfun(msgOption)
    }
    
     override fun onAuthProgress(nextAuthType: SFAuthType, message: SFBaseMessage) {
        console.log("主认证成功，但需要下一步认证",nextAuthType.name)
        // Stored globally because doSecondaryAuth has no other way to learn which step the server
        // asked for.
        mNextAuthType = nextAuthType
         // 仅对已知的认证类型回传类型名，其余回传空串
         var typename = ""
         // For example, AUTH_TYPE_TOKEN_TOTP yields "AUTH_TYPE_TOKEN_TOTP", while AUTH_TYPE_NONE
         // matches no branch and yields "".
         when (nextAuthType.name) {
             "AUTH_TYPE_PRIMARY_SMS" -> { // 短信认证
                 typename = "AUTH_TYPE_PRIMARY_SMS"
             }
             "AUTH_TYPE_SMS" -> { // 短信认证
                 typename = "AUTH_TYPE_SMS"
             }
             "AUTH_TYPE_RAND" -> { // 验证码认证
                 typename = "AUTH_TYPE_RAND"
             }
             "AUTH_TYPE_TOKEN" -> { // Token认证
                 typename = "AUTH_TYPE_TOKEN"
             }
             "AUTH_TYPE_RADIUS" -> { // Radius认证
                 typename = "AUTH_TYPE_RADIUS"
             }
             "AUTH_TYPE_TOKEN_RADIUS" -> { // Token认证
                 typename = "AUTH_TYPE_TOKEN_RADIUS"
             }
             "AUTH_TYPE_TOKEN_TOTP" -> { // Token认证
                 typename = "AUTH_TYPE_TOKEN_TOTP"
             }
             "AUTH_TYPE_TOKEN_HTTPS" -> { // Token认证
                 typename = "AUTH_TYPE_TOKEN_HTTPS"
             }
             "AUTH_TYPE_PASSWORD" -> { // 用户名密码校订
                 typename = "AUTH_TYPE_PASSWORD"
             }
             "AUTH_TYPE_RENEW_PASSWORD" -> { // 重置密码
                 typename = "AUTH_TYPE_RENEW_PASSWORD"
             }
         }
        var msgData = MySFBaseMessage(
            message.mErrCode,message.mErrStr,message.mServerInfo)
        
        // The type name takes the position where onAuthSuccess and onAuthFailed put their fixed
        // text.
        var msgOption = MsgOption(
            null,
            typename,
            msgData,
            null
        )
        callbackfun(msgOption)
    }
}
