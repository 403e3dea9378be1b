package pl.dorremex.polskiegory;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "pl.dorremex.polskiegory";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2661;
  public static final String VERSION_NAME = "26.61";
}
