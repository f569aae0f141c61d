package TR.calnovan;

import android.util.Log;

/**
 * The SDK's log, under the tag "TR".
 */
public final class Logger {
  private static final String TAG = "TR";

  private Logger() {
  }

  public static void info(String message) {
    Log.i(TAG, message);
  }

  public static void warn(String message) {
    Log.w(TAG, message);
  }

  public static void error(String message, Throwable e) {
    Log.e(TAG, message, e);
  }
}
