package com.garsadex.sdk.sandbox.common;

import com.garsadex.sdk.sandbox.hook.core.Hooker;

/** BaseBusiness under the names the businesses use: Garsadex_a() hook, Garsadex_a(hooker) install, Garsadex_b() after a policy update. */
public abstract class Garsadex_a extends BaseBusiness {

    public abstract void Garsadex_a();

    @Override
    public void hook() {
        Garsadex_a();
    }

    public boolean Garsadex_a(Hooker hooker) {
        return install(hooker);
    }

    public void Garsadex_b() {
        afterHook();
    }
}
