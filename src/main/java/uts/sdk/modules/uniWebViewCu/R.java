package uts.sdk.modules.uniWebViewCu;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static int uniappx_webview_certificate_continue = 0x7f0f00c0;

    public static int uniappx_webview_choose_an_action = 0x7f0f00c1;

    public static int uniappx_webview_no_camera_permission = 0x7f0f00c2;

    public static int uniappx_webview_no_location_permission = 0x7f0f00c3;

    public static int uniappx_webview_safety_warning = 0x7f0f00c4;
  }
}
