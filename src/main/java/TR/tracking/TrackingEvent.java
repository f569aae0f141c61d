package TR.tracking;

/**
 * One impression or click on an offer; the timestamp is in whole seconds since the epoch.
 */
public class TrackingEvent {
  public final String type;
  public final String source;
  public final int offerId;
  public final String offerName;
  public final long timestamp;

  public TrackingEvent(String type, String source, int offerId, String offerName, long timestamp) {
    this.type = type;
    this.source = source;
    this.offerId = offerId;
    this.offerName = offerName;
    this.timestamp = timestamp;
  }
}
