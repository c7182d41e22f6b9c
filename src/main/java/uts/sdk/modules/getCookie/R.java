package uts.sdk.modules.getCookie;

public final class R {
  private R() {}
}
