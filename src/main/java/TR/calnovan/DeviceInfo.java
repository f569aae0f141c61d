/*
 * Static helpers that describe the current device as display strings: a name built from
 * manufacturer and model, a screen density bucket, the screen size in pixels and a localized
 * orientation label. Methods that take a Context return an empty string when it is null.
 */
package TR.calnovan;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.tapr.R;

public final class DeviceInfo {
  private static final float MDPI_THRESHOLD = 1.0f;
  private static final float HDPI_THRESHOLD = 1.5f;
  private static final float XHDPI_THRESHOLD = 2.0f;
  private static final float XXHDPI_THRESHOLD = 3.0f;
  private static final float XXXHDPI_THRESHOLD = 4.0f;

  private DeviceInfo() {}

  /**
   * Returns the device name, e.g. Samsung Galaxy S4.
   */
  public static String getDeviceName() {
    String manufacturer = Build.MANUFACTURER;
    String model = Build.MODEL;
    // The prefix test is case-sensitive, so manufacturer "acme" with model "acme X1" gives "Acme
    // X1", while model "X1" gives "Acme X1" by prefixing the capitalized manufacturer.
    if (model.startsWith(manufacturer)) {
      return capitalize(model);
    }
    else {
      return capitalize(manufacturer) + " " + model;
    }
  }

  /**
   * Returns the correct "mdpi", "hdpi", etc. density bucket name.
   */
  public static String getDensityBucket(Context context) {
    if (context == null) return "";

    float density = context.getResources().getDisplayMetrics().density;
    // Thresholds are tested from highest to lowest, so each density lands in the largest bucket it
    // reaches; for example 2.625 gives "xhdpi" and 0.75 gives "ldpi".
    if (density >= XXXHDPI_THRESHOLD) {
      return "xxxhdpi";
    }
    else if (density >= XXHDPI_THRESHOLD) {
      return "xxhdpi";
    }
    else if (density >= XHDPI_THRESHOLD) {
      return "xhdpi";
    }
    else if (density >= HDPI_THRESHOLD) {
      return "hdpi";
    }
    else if (density >= MDPI_THRESHOLD) {
      return "mdpi";
    }
    else {
      return "ldpi";
    }
  }

  /**
   * Capitalizes a string.
   */
  private static String capitalize(String s) {
    if (s == null || s.length() == 0) {
      return "";
    }
    char first = s.charAt(0);
    // Only the first character is ever changed; the rest of the string is kept as given.
    if (Character.isUpperCase(first)) {
      return s;
    }
    else {
      return Character.toUpperCase(first) + s.substring(1);
    }
  }

  //returns the screen size of the phone
  public static String getScreenSize(){
    // Height comes first, then width, taken from the system resources rather than an app context,
    // so the values follow the current rotation.
    return Resources.getSystem().getDisplayMetrics().heightPixels + " x " + Resources.getSystem().getDisplayMetrics().widthPixels;
  }

  public static String getOrientation(Context context){
    if (context == null) {
      return "";
    }

    String orientation;
    switch (context.getResources().getConfiguration().orientation) {
      case Configuration.ORIENTATION_PORTRAIT: // 1
        orientation =  context.getResources().getString(R.string.orientation_portrait);
        break;
      case Configuration.ORIENTATION_LANDSCAPE: // 2
        orientation = context.getResources().getString(R.string.orientation_landscape);
        break;
      // Covers an undefined or square orientation value, which gets the generic unknown label.
      default:
        orientation = context.getString(R.string.unknown);
    }
    return orientation;
  }
}
