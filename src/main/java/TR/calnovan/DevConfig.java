/*
 * Reads the "development.conf" asset once, when the singleton is created, so that debuggable
 * builds can override the server host and protocol with its "host" and "protocol" properties.
 * Release builds, an unreadable file and empty values all fall back to the fixed defaults. The
 * constructor reads the context from AppConfig, so that context must be set before this class is
 * first used.
 */
package TR.calnovan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import TR.core.AppConfig;

public final class DevConfig {
  /**
   * Built eagerly when the class loads, so the asset is opened at most once per process.
   */
  private static final DevConfig INSTANCE = new DevConfig();

  private Properties properties;

  private DevConfig() {
    try {
      InputStream inputStream = AppConfig.getInstance().getContext().getAssets().open("development.conf");
      // Assigned only after the asset opens; if opening fails, properties stays null and every
      // getter returns its default.
      this.properties = new Properties();
      this.properties.load(inputStream);
    } catch (IOException e) {
      // no file so we will return the defaults in getters
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static DevConfig getInstance() {
    return INSTANCE;
  }

  public String getHost() {
    // The null check is needed because properties is null whenever the asset could not be opened.
    if (isDebuggable() && properties != null) {
      String host = properties.getProperty("host");
      if (TextUtils.isEmpty(host)) return "www.surveyhost.example";
      else return host;
    } else {
      return "www.surveyhost.example";
    }
  }

  public String getProtocol() {
    if (isDebuggable() && properties != null) {
      String protocol = properties.getProperty("protocol");
      if (TextUtils.isEmpty(protocol)) return "https";
      else return protocol;
    } else {
      return "https";
    }
  }

  public boolean isDebuggable() {
    int appFlags;
    Context context = AppConfig.getInstance().getContext();
    try {
      // Any failure while looking up the app's own flags is treated as a non-debuggable build,
      // which forces the defaults.
      appFlags = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).flags;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }

    return (appFlags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
  }
}
