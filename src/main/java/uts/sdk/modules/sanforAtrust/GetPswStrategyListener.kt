/*
 * Hands the SDK's password-change title and rule JSON, unchanged, to the shared callbackfun as a
 * two-argument MsgOption. getPswStrategy assigns callbackfun before passing an instance of this
 * listener.
 */
package uts.sdk.modules.sanforAtrust

import com.garsadex.sdk.base.SFGetPswStrategyListener

import io.dcloud.uts.console

/**
   * @description: 获取修改密码的规则回调监听器
   */
open class GetPswStrategyListener : SFGetPswStrategyListener {
    init {
        console.log("获取修改密码的规则回调监听!")
    }
    /**
     * @description: 获取修改密码的规则回调接口
     */
    open override fun onGetPswStrategy(displayTitle: String, pwdRuleJson: String) {
        console.log("获取修改密码的规则",displayTitle,pwdRuleJson)
        var msgOption = MsgOption(
            displayTitle,
            pwdRuleJson
        )
        callbackfun(msgOption)
    }
}
