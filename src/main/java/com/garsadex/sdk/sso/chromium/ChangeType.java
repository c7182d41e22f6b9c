package com.garsadex.sdk.sso.chromium;

/** What changed in a page: its element hierarchy, or something else (another page, another tab). */
public enum ChangeType {
    HIERARCHY,
    OTHER
}
