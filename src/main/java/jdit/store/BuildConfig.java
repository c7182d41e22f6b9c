package jdit.store;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "jdit.store";
  public static final String BUILD_TYPE = "release";
  public static final String UTSComponents = "[{\"delegateClass\":\"uts.sdk.modules.DCloudUniForm.UniInputElementRegister\"},{\"delegateClass\":\"uts.sdk.modules.DCloudUniForm.UniTextareaElementRegister\"},{\"delegateClass\":\"uts.sdk.modules.DCloudUniLoading.UniLoadingElementRegister\"},{\"delegateClass\":\"uts.sdk.modules.DCloudUniCanvasDom2.UniCanvasElementRegister\"}]";
  public static final String[] UTSHooksClassArray = new String[] { "uts.sdk.modules.sanforAtrust.AppHookProxy" };
  public static final String DCLOUDUnionId = "YOUR_DCLOUD_UNION_ID";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "1.0.3";
}
