package com.garsadex.sdk.base;

/** Set through SFUemSDK; nothing reports to it yet. */
public interface SFGenericNotificationListener {
}
