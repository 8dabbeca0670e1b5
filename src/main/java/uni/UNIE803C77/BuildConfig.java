package uni.UNIE803C77;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_ID = "uni.UNIE803C77";
  public static final String UTSVersion = "45383033433737";
  public static final String VERSION_NAME = "1.9.4";
  public static final String OAK = "YOUR_OAK";
  public static final int VERSION_CODE = 194;
}
