package jdit.store;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int uniappx_splashscreen_background = 0x7f050307;
  }

  public static final class drawable {
    private drawable() {}

    public static int uniappx_splashscreen = 0x7f07010f;

    public static int uniappx_splashscreen_icon = 0x7f070110;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int icon = 0x7f0d0000;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f0f001c;
  }

  public static final class style {
    private style() {}

    public static int UniAppX_Activity_SplashScreenTheme = 0x7f1002e6;
  }

  public static final class xml {
    private xml() {}

    public static int network_security_config = 0x7f120001;
  }
}
