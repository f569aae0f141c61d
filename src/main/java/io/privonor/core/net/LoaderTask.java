package io.privonor.core.net;

import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Loads a campaign's tracking link on TrackingLinkLoader's pool: its redirects are followed until
 * they leave the web (the app's store page, e.g. market://), which a click opens. A view or auto
 * load ends at the first page that answers. The listener hears the final URL, or why it failed.
 */
public final class LoaderTask implements Runnable {

    /** Clicks go before views and auto loads in the pool's queue. */
    public enum Priority {
        LOW(0), HIGH(1);
        public final int level;

        Priority(int level) {
            this.level = level;
        }
    }

    private static final AtomicLong sequences = new AtomicLong();
    private static final int MAX_REDIRECTS = 10;

    public final String trackingLink;
    public final FrameLayout frameLayout;
    public final String positionId;
    public final TrackingType trackingType;
    public final LinkLoadCallback listener;
    public final Priority priority;
    public final long sequence = sequences.incrementAndGet();

    public LoaderTask(String trackingLink, FrameLayout frameLayout, String positionId, String partnerPackage,
                      String trackInstall, String clickUuid, TrackingType trackingType, boolean returnsOAuthUrl,
                      LinkLoadCallback listener) {
        this.trackingLink = trackingLink;
        this.frameLayout = frameLayout;
        this.positionId = positionId;
        this.trackingType = trackingType;
        this.listener = listener;
        this.priority = trackingType == TrackingType.CLICK ? Priority.HIGH : Priority.LOW;
    }

    @Override
    public void run() {
        String url = trackingLink;
        try {
            for (int hops = 0; hops <= MAX_REDIRECTS; hops++) {
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    finish(url);
                    return;
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setInstanceFollowRedirects(false);
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                try {
                    int code = connection.getResponseCode();
                    String location = connection.getHeaderField("Location");
                    if (code >= 300 && code < 400 && location != null) {
                        // an app's link (market://...) is taken as it is, a web one against the page
                        url = location.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*") ? location : new URL(new URL(url), location).toString();
                        continue;
                    }
                    if (code >= 400) {
                        listener.onError("HTTP " + code + " for " + positionId);
                        return;
                    }
                } finally {
                    connection.disconnect();
                }
                if (trackingType == TrackingType.CLICK) {
                    listener.onError("The tracking link of " + positionId + " led to no store page");
                } else {
                    listener.onSuccess(url);
                }
                return;
            }
            listener.onError("Too many redirects for " + positionId);
        } catch (Exception e) {
            LoggerHolder.logger.getValue().warn("Could not load the tracking link").withTag(TrackingLinkLoader.tag).withError(e).log();
            listener.onError(String.valueOf(e.getMessage()));
        }
    }

    /** The link left the web: a click opens it (the store page), a view is counted there. */
    private void finish(final String url) {
        if (trackingType != TrackingType.CLICK) {
            listener.onSuccess(url);
            return;
        }
        TrackingLinkLoader.mainHandler.post(() -> {
            try {
                ServiceLocator.INSTANCE.getAppContext().startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                listener.onSuccess(url);
            } catch (Exception e) {
                listener.onError("Could not open " + url + ": " + e.getMessage());
            }
        });
    }

    @Override
    public String toString() {
        return "LoaderTask{" + trackingType + ", " + positionId + "}";
    }
}
