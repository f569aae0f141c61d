/*
 * Queues event requests on one background thread. sendRequest and enqueue hand each request to a
 * RequestDispatcher, whose worker calls back deliver, which passes it to the inherited dispatch.
 */
package TR.ixtero;

import TR.request.Request2;
import TR.storage.KeyValueStore;

import android.content.Context;

import java.util.concurrent.TimeUnit;

public class EventRequestSender extends RequestSender implements RequestDispatcher.Deliverer {

	private final RequestDispatcher dispatcher = new RequestDispatcher();

	private final KeyValueStore requestStore = new KeyValueStore("TR Event Requests Key");

	/**
	 * Registering itself as the listener is what routes queued requests to deliver; with no
	 * listener set, the dispatcher's tasks drop them silently.
	 */
	private EventRequestSender() {
		requestStore.init();
		dispatcher.setListener(this);
	}

	public EventRequestSender(Context context) {
		this();
		this.context = context;
	}

	@Override
	protected void onStart() {
	}

	@Override
	public void deliver(final Request2 req) {
		dispatch(req);
	}

	@Override
	public void enqueue(Request2 request) {
		dispatcher.submit(request);
	}

	@Override
	protected void onPause() {
	}

	@Override
	protected void onRequestFailed(Request2 request) {
	}

	@Override
	protected int getDelayMillis() {
		// One second, returned as 1000 milliseconds.
		return (int) TimeUnit.SECONDS.toMillis(1);
	}
    public  void sendRequest( Request2 r){
        enqueue(r);
    }
    public void onRequestSent(Request2 request){};

}
