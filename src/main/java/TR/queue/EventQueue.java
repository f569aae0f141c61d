package TR.queue;

import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import TR.calnovan.Logger;
import TR.ixtero.EventRequestSender;
import TR.ixtero.ResponseListener;
import TR.request.Request2;
import TR.tracking.TrackingEvent;

/**
 * Sends tracking events to the server's /events, one after another on the sender's thread, and logs
 * the outcome.
 */
public class EventQueue {
  private final EventRequestSender sender;

  public EventQueue(Context context) {
    sender = new EventRequestSender(context);
  }

  public void add(TrackingEvent event) {
    // QueryStrings joins keys and values as they are, so the values are encoded here.
    Map<String, Object> params = new LinkedHashMap<>();
    params.put("type", Uri.encode(event.type));
    params.put("source", Uri.encode(event.source));
    params.put("offer_id", event.offerId);
    params.put("offer_name", Uri.encode(event.offerName));
    params.put("timestamp", event.timestamp);
    sender.sendRequest(new Request2("/events", params, new LogListener()));
  }

  private static final class LogListener implements ResponseListener {
    private static final long serialVersionUID = 1L;

    @Override
    public void onSuccess(Request2 request, JSONObject body) {
      Logger.info("Event sent - " + body);
    }

    @Override
    public void onFailure(Request2 request, Throwable e) {
      Logger.error("Event not sent - " + request.getUrl(), e);
    }
  }
}
