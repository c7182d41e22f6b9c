package com.garsadex.sdk.sso;

import com.garsadex.sdk.sso.web.Garsadex_d;

/** What a page's element is looked up by: a recorded control (SsoControl). */
public interface Garsadex_f {
    boolean Garsadex_h();

    boolean Garsadex_a(Garsadex_d element, String url);
}
