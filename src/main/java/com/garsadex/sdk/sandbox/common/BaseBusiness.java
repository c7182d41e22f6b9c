/*
 * Base class for hook units: a subclass puts its hook setup in hook(), may override the empty
 * afterHook(), and passes each Hooker to install(). install() calls prepare() before install(),
 * and a null hooker or any thrown error gives false.
 */
package com.garsadex.sdk.sandbox.common;

import android.text.TextUtils;

import com.garsadex.sdk.sandbox.hook.core.Hooker;
import com.garsadex.sdk.sandbox.log.SandboxLog;

/***
 * 所有需要hook的基类
 *
 */
public abstract class BaseBusiness {
    private final String tag = "BaseBusiness";

    /***
     * 安装hook
     *
     * @param hooker 进行hook的实现
     * @return hooker 的安装结果，hooker 为空或出现异常时返回 false
     */
    public boolean install(Hooker hooker) {
        try {
            if (hooker != null) {
                hooker.prepare();
                return hooker.install();
            }
        } catch (Throwable e) {
            // Only the exception message is logged, and a null or empty message is logged as an
            // empty string; the stack trace is not logged.
            SandboxLog.info(tag, "install Hooker failed,%s", TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
        }
        return false;
    }

    /***
     * 需要hook的地方
     *
     */
    public abstract void hook();

    /***
     * 默认空实现
     *
     */
    public void afterHook() {
    }
}
