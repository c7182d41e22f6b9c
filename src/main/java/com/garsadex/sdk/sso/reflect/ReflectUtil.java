package com.garsadex.sdk.sso.reflect;

/** The name SsoUtils uses for ReflectUtils. */
public class ReflectUtil extends ReflectUtils {
}
