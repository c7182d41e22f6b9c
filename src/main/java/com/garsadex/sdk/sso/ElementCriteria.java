package com.garsadex.sdk.sso;

import com.garsadex.sdk.sso.web.PageElement;

/** What a page's element is looked up by: a recorded control (SsoControl). */
public interface ElementCriteria {
    boolean isUsable();

    boolean matchesElement(PageElement element, String url);
}
