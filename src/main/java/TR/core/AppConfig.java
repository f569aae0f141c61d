package TR.core;

import android.content.Context;

import java.util.function.Supplier;

import TR.queue.EventQueue;

/**
 * The SDK's configuration: the host app's context and its API secret (the key the server's
 * responses are signed with), and the services built on them, created on first use.
 */
public final class AppConfig {
  private static final AppConfig INSTANCE = new AppConfig();

  public final Services services = new Services();

  private Context context;
  private String secret;

  private AppConfig() {
  }

  public static AppConfig getInstance() {
    return INSTANCE;
  }

  /**
   * Called by the host app before it uses the SDK.
   */
  public static void init(Context context, String secret) {
    INSTANCE.context = context.getApplicationContext();
    INSTANCE.secret = secret;
  }

  public Context getContext() {
    return context;
  }

  public String getSecret() {
    return secret;
  }

  public final class Services {
    public final Supplier<EventQueue> eventQueueHolder = new Supplier<EventQueue>() {
      private EventQueue queue;

      @Override
      public synchronized EventQueue get() {
        if (queue == null) {
          queue = new EventQueue(context);
        }
        return queue;
      }
    };
  }
}
