package uts.sdk.modules.jdjrEnterpriseWifi;

public final class R {
  private R() {}
}
