package com.garsadex.sdk.sandbox.common;

import com.garsadex.sdk.sandbox.hook.core.Hooker;

/** BaseBusiness as the businesses use it: installHooks() is their hook, installHooker(hooker) installs, onPolicyUpdated() runs after a policy update. */
public abstract class SandboxBusiness extends BaseBusiness {

    public abstract void installHooks();

    @Override
    public void hook() {
        installHooks();
    }

    public boolean installHooker(Hooker hooker) {
        return install(hooker);
    }

    public void onPolicyUpdated() {
        afterHook();
    }
}
