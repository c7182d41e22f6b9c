package uts.sdk.modules.setCookie;

public final class R {
  private R() {}
}
