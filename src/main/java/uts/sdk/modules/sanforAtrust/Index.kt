/*
 * Top-level functions connect the app to SFUemSDK: primary and secondary authentication, SPA
 * setup, logout, password rules and reset, cookies and CSRF tokens, log handling and network
 * diagnosis. initSDK should run first, since it registers the logout and auth result listeners.
 * The shown listeners, AuthResultListener and GetPswStrategyListener, report through the single
 * global callbackfun. Each asynchronous entry point overwrites callbackfun before calling the SDK,
 * so results, including late ones from an earlier request, go to the most recently assigned
 * callback. mNextAuthType is written by AuthResultListener.onAuthProgress and read by
 * doSecondaryAuth. The diagnosis functions wrap their own callback in DiagnosisCallback instead of
 * using callbackfun.
 */
package uts.sdk.modules.sanforAtrust

import android.content.Intent
import android.net.Uri

import com.garsadex.sdk.SFLog
import com.garsadex.sdk.SFUemSDK
import com.garsadex.sdk.base.SFAuthType

import io.dcloud.uniapp.extapi.showToast
import io.dcloud.uts.JSON
import io.dcloud.uts.Map
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import io.dcloud.uts.compareTo
import io.dcloud.uts.console
import io.dcloud.uts.lastIndexOf
import io.dcloud.uts.numberEquals
import io.dcloud.uts.substring

import java.io.File

import uts.sdk.modules.DCloudUniPrompt.ShowToastOptions

/**
 * Starts as a no-op, so a result that arrives before any entry point assigns a callback is
 * dropped.
 */
var callbackfun : (MsgOption)->Unit = { msg: MsgOption ->
}
/**
 * Stays null until registerLogoutListener runs.
 */
var logoutCallbackfun : ((MsgOption)->Unit)? = null
val UniErrors = Map<Number, String>(_uA(
    _uA(9010001, "custom error mseeage1"),
    _uA(9010002, "custom error mseeage2")
))

/**
 * Starts as AUTH_TYPE_NONE, which matches no branch in doSecondaryAuth, so calling it before any
 * progress event submits nothing.
 */
var mNextAuthType: SFAuthType = SFAuthType.AUTH_TYPE_NONE

/**
 *
 * 由于回调非同步返回，结果不返回到调用处，因此
 *  callbackfun 用来给回调方法写后续操作代码
 */
 fun initSDK() {
     val context  = UTSAndroid.getAppContext()
    // If the app context is null, neither listener is registered and the function simply returns.
    if (context != null) {
        val logoutListener = LogoutListener()
        /*
         * 注册登出广播监听事件
         */
        SFUemSDK.getInstance().registerLogoutListener(logoutListener)
        // 设置主认证回调监听器（登录成功后的下一步认证回调，有可能是二次认证或者重置密码）
        val authResultListener = AuthResultListener()
        SFUemSDK.getInstance().setAuthResultListener(
            authResultListener
        )
        console.log("设置监听完成！")
    }
}

/**
 * 启动自动ticket认证
 * @link SFUemSDK.getInstance().startAutoTicket()
 */
fun startAutoTicket(): Boolean {
    return SFUemSDK.getInstance().startAutoTicket()
}

/**
 * 此接口用于判断SpaSeed文件存在
 * @link SFUemSDK.isSpaSeedExist()
 * @param url:String
 */
fun isSpaSeedExist(url: String): Boolean {
    return SFUemSDK.isSpaSeedExist(url)
}

/**
 * @link SFUemSDK.setSpaConfig()
 * @param config:String
 * @param callback
 */
fun setSpaConfig(config: String,
    callback: (MsgOption)->Unit
) {
     // The callback is stored before the SDK call, so it also receives a result delivered before
     // the call returns. The same order holds in the functions below.
     callbackfun= callback
    SFUemSDK.setSpaConfig(config, SetSpaConfListenner())
}

/**
 * @link SFUemSDK.startPasswordAuth()
 * @param host:String
 * @param user:String
 * @param psw:String
 * @param callback
 */
fun startPasswordAuth(
    host:String,
    user:String,
    psw:String,
    callback: (MsgOption)->Unit
) {
    // With no uni activity the call is skipped silently: callbackfun is not replaced and the
    // callback is never invoked.
    if (UTSAndroid.getUniActivity() !== null) {
       console.log("准备调用！",host,user)
       callbackfun= callback
       // Returns before authentication finishes; the outcome comes later through the listener that
       // initSDK registered.
       SFUemSDK.getInstance().startPasswordAuth(host,user,psw)
       console.log("主认证接口调用完成！")
    }
}

/**
 * @link SFUemSDK.startPrimarySmsAuth()
 * @param url:String
 * @param phoneNumber:String
 */
fun startPrimarySmsAuth(url:String,phoneNumber:String,
    callback: (MsgOption)->Unit) {
     callbackfun= callback
    SFUemSDK.getInstance().startPrimarySmsAuth(url, phoneNumber)
}

/**
 * @link SFUemSDK.doSecondaryAuth()
 * @param json:UTSJSONObject
 * @param callback
 */
fun doSecondaryAuth(json:UTSJSONObject,
    callback: (MsgOption)->Unit) {
    val map = Map<String,String?>();
     callbackfun= callback
	// Branches on the type stored by onAuthProgress. For example, after AUTH_TYPE_SMS, json {code:
	// "123456"} is sent as svpn_inputsms=123456. A type with no branch, such as AUTH_TYPE_NONE,
	// sends nothing, and callbackfun has still been replaced.
	var nextStatus = mNextAuthType.name
	when (nextStatus) {    
		"AUTH_TYPE_TOKEN" -> {
			// AUTH_TYPE_TOKEN, AUTH_TYPE_TOKEN_TOTP, AUTH_TYPE_TOKEN_HTTPS and
			// AUTH_TYPE_TOKEN_RADIUS all send the json "code" field under svpn_inputtoken.
			var code = json.getString("code")
			map.set("svpn_inputtoken",code)
            SFUemSDK.getInstance().doSecondaryAuth(mNextAuthType, map as kotlin.collections.Map<String,String>)
		}
		"AUTH_TYPE_PASSWORD" -> {
			// This step reads mUserName and mUserPassword from json, not the u and p keys that the
			// AUTH_TYPE_RAND branch reads.
			var userName = json.getString("mUserName")
			var userPassword = json.getString("mUserPassword")
			map.set("svpn_name",userName)
			map.set("svpn_password",userPassword)
            SFUemSDK.getInstance().doSecondaryAuth(mNextAuthType, map as kotlin.collections.Map<String,String>)
		}
		"AUTH_TYPE_SMS" -> {
			var code = json.getString("code")
			map.set("svpn_inputsms",code)
            SFUemSDK.getInstance().doSecondaryAuth(mNextAuthType, map as kotlin.collections.Map<String,String>)
		}
		"AUTH_TYPE_TOKEN_TOTP" -> {
            var code = json.getString("code")
			map.set("svpn_inputtoken",code)
            SFUemSDK.getInstance().doSecondaryAuth(mNextAuthType, map as kotlin.collections.Map<String,String>)
        }
        "AUTH_TYPE_RENEW_PASSWORD" -> {
			var oldPw =  json.getString("oldPw")
			var newPw = json.getString("newPw")
			map.set("pripsw",oldPw)
			map.set("newpsw",newPw)
            SFUemSDK.getInstance().doSecondaryAuth(mNextAuthType, map as kotlin.collections.Map<String,String>)
        }
        "AUTH_TYPE_PRIMARY_SMS" -> {
            var code = json.getString("code")
			// Primary SMS sends the code under sms_code, while AUTH_TYPE_SMS uses svpn_inputsms.
			map.set("sms_code",code)
            SFUemSDK.getInstance().doSecondaryAuth(mNextAuthType, map as kotlin.collections.Map<String,String>)
        }
        "AUTH_TYPE_TOKEN_HTTPS" -> {
            var code = json.getString("code")
			map.set("svpn_inputtoken",code)
            SFUemSDK.getInstance().doSecondaryAuth(mNextAuthType, map as kotlin.collections.Map<String,String>)
        }
        "AUTH_TYPE_TOKEN_RADIUS" -> {
            var code = json.getString("code")
			map.set("svpn_inputtoken",code)
            SFUemSDK.getInstance().doSecondaryAuth(mNextAuthType, map as kotlin.collections.Map<String,String>)
        }
        "AUTH_TYPE_RAND" -> {
            // 老式的验证码图片
            console.log("老式的验证码图片",SFUemSDK.getInstance().isSDPServce())
			var isSDP = SFUemSDK.getInstance().isSDPServce(); // 判断是否为SDP服务器
			// On a non-SDP server nothing is submitted, yet the callback above is still replaced.
			if (isSDP) {
				// 是直接提交解析的随机数参数
				val userName = json.getString("u");
				val password = json.getString("p");
				val randCode = json.getString("randCode");
				map.set("svpn_name", userName);
				map.set("svpn_password", password);
				map.set("svpn_rand_code", randCode);
                SFUemSDK.getInstance().doSecondaryAuth(mNextAuthType, map as kotlin.collections.Map<String,String>)
			} else {
				// 非SDP服务器时仅输出提示
				console.log("对接设备为非SDP服务器！对接aTrust设备展示aTrust图形验证码（户需要在验证码图片上依次点击3个坐标）");
			}
        }
        "AUTH_TYPE_RADIUS" -> {
            var code = json.getString("code")
			// Plain RADIUS sends the code under svpn_inputradius, while AUTH_TYPE_TOKEN_RADIUS
			// uses svpn_inputtoken.
			map.set("svpn_inputradius",code)
            SFUemSDK.getInstance().doSecondaryAuth(mNextAuthType, map as kotlin.collections.Map<String,String>)
        }
	}
}

/**
 * 重新获取短信验证码
 * @link SFUemSDK.getInstance().getSFAuth().regetSmsCode()
 * @param callback
 */
fun regetSmsCode(
    callback: (MsgOption)->Unit
) {
    val sms = RegetSms()
     callbackfun= callback
    SFUemSDK.getInstance().getSFAuth().regetSmsCode(sms)
}

/**
 * 重新获取验证码图片
 * @link SFUemSDK.getInstance().getSFAuth().regetRandCode()
 */
fun regetRandCode(
    callback: (MsgOption)->Unit
) {
    val code = SFRegetRandCode()
     callbackfun= callback
    SFUemSDK.getInstance().getSFAuth().regetRandCode(code)
}

/**
 * getAuthStatus
 * @link SFUemSDK.getInstance().getAuthStatus()
 */
fun getAuthStatus(): String {
    // String concatenation turns whatever the SDK returns into text after the "SF" prefix.
    return "SF" + SFUemSDK.getInstance().getAuthStatus()
}

fun logout(
    callback: (MsgOption)->Unit
) {
     // Replaces callbackfun but leaves logoutCallbackfun unchanged; the two callbacks are assigned
     // separately.
     callbackfun= callback
   SFUemSDK.getInstance().logout()
}

fun registerLogoutListener(
    callback: (MsgOption)->Unit
) {
    // Only stores the callback and registers nothing with the SDK; the SDK-side LogoutListener is
    // registered in initSDK.
    logoutCallbackfun = callback
}

fun allowResetPassword() :Boolean{
    return SFUemSDK.getInstance().allowResetPassword()
}

/**
 * @description: 获取手机修改密码的最新规则
 * @param callback
 */
fun getPswStrategy(
    callback: (MsgOption)->Unit
) {
    val pswStrategyListener = GetPswStrategyListener()
    /**
     * 获取最新的修改密码规则，用于检验和重置密码输入的正确性，pswStrategyListener为异步回调
     */
     callbackfun= callback
    SFUemSDK.getInstance().getPswStrategy(pswStrategyListener)
}

/**
 * @description: 重置密码接口
 * param {String} oldpwd 用户输入的旧密码
 * param {String} newpwd 用户输入的新密码
 */
fun resetPassword(oldpwd: String, newpwd: String,
callback: (MsgOption)->Unit) {
    val resetPasswordListener=ResetPasswordListener()
     callbackfun= callback
    SFUemSDK.getInstance().resetPassword(oldpwd, newpwd, resetPasswordListener)
}


/**
 * 返回CookiesMap
 */
fun getCookiesMap(): Any {
    return SFUemSDK.getInstance().getCookiesMap(true)
}

/**
 * returns csrf_token
 * @param webUrl:String
 */
fun getCsrfToken(webUrl: String): String {
    return SFUemSDK.getInstance().getCsrfToken(webUrl)
}

// ================================ 日志属性 start
// ================================

/**
 * 设置日志级别，1、3、4、5 按原值设置，其余按 2 设置
 *
 * @param level
 */
fun setLogLevel(level: Number) {
    var sdkLevel = 2
    when {
        // For example, 4 sets level 4, while 0 or 7 both fall through to 2.
        numberEquals(level, 1) -> sdkLevel = 1
        numberEquals(level, 3) -> sdkLevel = 3
        numberEquals(level, 4) -> sdkLevel = 4
        numberEquals(level, 5) -> sdkLevel = 5
        else -> sdkLevel = 2
    }
    // 设置日志级别
    SFUemSDK.getInstance().getSFLog().setLogLevel(sdkLevel)
}

/**
 * SDK获取日志路径方法
 **/
fun getSDKLogDir(): String {
    return SFLog.getSDKLogDir()
}

/**
 * 调用系统分享 分享日志
 **/
fun shareLogFile(zipPath: String) {
 // An empty path returns before any file or intent is created, so no chooser appears.
 if (zipPath == "") {
     return
   }
   try {
        var file = File(zipPath)
        // Android does not let apps share a plain file path with each other, so the file is shared
        // as a content URI, and the read grant lets the chosen app open it.
        val fileUri:Uri = UTSAndroid.getFileProviderUri(file)
        val intent:Intent = Intent(Intent.ACTION_SEND)
        // The wildcard type lets any app that accepts a sent stream appear in the chooser.
        intent.setType("*/*")
        intent.putExtra(Intent.EXTRA_STREAM, fileUri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)


        // Without a current activity the chooser is not started and nothing is reported.
        UTSAndroid.getUniActivity()?.startActivity(Intent.createChooser(intent, "Share Logs"))
    } catch (e:UTSError) {
        console.log("shareLogFile error: " + JSON.stringify(e))
        showToast(ShowToastOptions("share fail: " + JSON.stringify(e), "none"))
    }
}

/**
 * SDK应用层获取沙盒目录方法
 **/
fun getAppFilesDir(): String {
    var pathStr = ""
    var androidFilesPath =  UTSAndroid.getAppContext()?.getFilesDir()?.getPath()
    // Returns "" when the context or its files directory is unavailable.
    if (androidFilesPath !== null) {
     pathStr = androidFilesPath
   }
    return pathStr
}

/**
 * SDK生成日志压缩包
 * @param zipPath
 * @return String 日志压缩包路径
 **/
fun packLog(zipPath: String): String {
    // Creates the parent directory first so the archive has somewhere to be written. For example,
    // "/a/logs/x.zip" creates "/a/logs". A path with no slash (index -1), or whose only slash is
    // at index 0, skips this step.
    var lastSlash = zipPath.lastIndexOf("/")
   if (lastSlash > 0) {
        // 先创建压缩包所在目录
        val containDir = zipPath.substring(0, lastSlash)
        val folder = File(containDir)
        if (!folder.exists()) {
            folder.mkdirs()
        }
   }

    // A null result from SFLog.packLog becomes "", so callers should test for an empty string
    // rather than null.
    return SFLog.packLog(zipPath) ?: ""
}

// ================================
// 故障诊断功能 start
// ================================

/**
 * 诊断解析服务器域名
 * @param  host:String
 * @param  callback : (msg:String)->void
 */
fun diagnosisDomainResolve(host:String,
    callback: (msg:String)->Unit
){
    // Each diagnosis gets its own DiagnosisCallback, so its result bypasses callbackfun and does
    // not displace an authentication callback.
    SFUemSDK.getInstance().diagnoseDomainResolve(host,DiagnosisCallback(callback))
}

 /**
  * 诊断资源的有效性
  * @param  host:String
  * @param  port:Int
  * @param  callback : (msg)->void
  */
 fun diagnosisResource( host:String,
    port:Number,
    callback: (msg:String)->Unit
){
    // The port is converted with toInt, which truncates a fractional value; for example, 443.9
    // becomes 443.
    SFUemSDK.getInstance().diagnoseResource(host,port.toInt(),DiagnosisCallback(callback))
}

  /**
     * 诊断代理Proxy连通性
     * @param  host:String
     * @param  port:int
     * @param  callback : (msg)->void
     */
    fun diagnosisProxyLink(host:String,
    port:Number,
    callback: (msg:String)->Unit){
    // The port is truncated to Int the same way as in diagnosisResource, and the result goes only
    // to this call's own callback.
    SFUemSDK.getInstance().diagnoseProxyLink(host, port.toInt(),DiagnosisCallback(callback))
}
