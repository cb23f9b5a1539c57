/*
 * Fixed values: a build type, a logging flag parsed to true, the Glide package name and version
 * string, an empty string and a -1 marker.
 */
package unnamed;

public final class GlideConstants {
  public static final String BUILD_TYPE = "debug"; 
  public static final boolean LOG_ENABLED = Boolean.parseBoolean("true");
  public static final String GLIDE_PACKAGE = "com.bumptech.glide"; 
  public static final String EMPTY_STRING = ""; 
  public static final int INVALID_VALUE = -1; 
  public static final String GLIDE_VERSION = "4.8.0"; 
}
