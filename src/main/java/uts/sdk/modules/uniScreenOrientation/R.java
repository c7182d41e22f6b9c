package uts.sdk.modules.uniScreenOrientation;

public final class R {
  private R() {}
}
