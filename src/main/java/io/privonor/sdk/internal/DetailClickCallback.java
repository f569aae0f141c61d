package io.privonor.sdk.internal;

/** Ends a detail click of a partner app: another one may start, and the app's listener is told. */
public final class DetailClickCallback implements PlaytimePartnerApp.ClickListener {
    private final PlaytimePartnerApp app;
    private final PlaytimePartnerApp.ClickListener listener;

    DetailClickCallback(PlaytimePartnerApp app, PlaytimePartnerApp.ClickListener listener) {
        this.app = app;
        this.listener = listener;
    }

    @Override
    public void onAlreadyClicking() {
        if (listener != null) {
            listener.onAlreadyClicking();
        }
    }

    @Override
    public void onError(Exception exception) {
        app.detailClicking.set(false);
        if (listener != null) {
            listener.onError(exception);
        }
    }

    @Override
    public void onFinished() {
        app.detailClicking.set(false);
        if (listener != null) {
            listener.onFinished();
        }
    }
}
