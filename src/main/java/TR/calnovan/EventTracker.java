/*
 * Records offer impressions and clicks by adding a TrackingEvent to the shared event queue held in
 * AppConfig's services. Each event carries its type, the given source, the offer's id and name,
 * and a timestamp in whole seconds.
 */
package TR.calnovan;

import TR.model.Offer;
import TR.queue.EventQueue;
import TR.tracking.TrackingEvent;

import TR.core.AppConfig;

public class EventTracker {

  public static void trackImpression(Offer offer, String source) {
    EventQueue queue = AppConfig.getInstance().services.eventQueueHolder.get();
    // Integer division truncates milliseconds to Unix seconds, for example 1700000000999 becomes
    // 1700000000; parsing the string back yields the same long.
    String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
    queue.add(new TrackingEvent("impression", source, offer.getId(), offer.getName(), Long.parseLong(timestamp)));
  }

  public static void trackClick(Offer offer, String source) {
    EventQueue queue = AppConfig.getInstance().services.eventQueueHolder.get();
    String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
    queue.add(new TrackingEvent("click", source, offer.getId(), offer.getName(), Long.parseLong(timestamp)));
  }
}
