package uts.sdk.modules.exitApp;

public final class R {
  private R() {}
}
