package uts.sdk.modules.gradientText;

public final class R {
  private R() {}
}
