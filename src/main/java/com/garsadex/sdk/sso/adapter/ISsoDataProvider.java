package com.garsadex.sdk.sso.adapter;

/** What SSO needs from the SDK: the signed-in user's name and password, and the SDK's cipher. */
public interface ISsoDataProvider {
    String getSsoUserName();

    String getSsoPassword();

    String ssoEncode(String plainText, String key);

    String ssoDecode(String secureText, String key);
}
