package com.zenvitec.bi.data.repository.event.remote;

import com.zenvitec.bi.data.model.EventData;
import com.zenvitec.bi.data.repository.event.EventsDataSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Collection;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The analytics server: a batch of events is POSTed as JSON to the events URL; any answer but 2xx,
 * or no answer, is a failure. The server only takes events, so the other calls fail.
 */
public class EventsRemoteDataSource implements EventsDataSource {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String eventsUrl;
    private final String appId;
    private final OkHttpClient client;
    private final Executor mainExecutor;

    public EventsRemoteDataSource(String eventsUrl, String appId, OkHttpClient client, Executor mainExecutor) {
        this.eventsUrl = eventsUrl;
        this.appId = appId;
        this.client = client;
        this.mainExecutor = mainExecutor;
    }

    @Override
    public void saveEvents(final Collection<EventData> events, final OnEventsSavedListener listener) {
        String body;
        try {
            body = toJson(events).toString();
        } catch (JSONException e) {
            mainExecutor.execute(listener::onFailure);
            return;
        }
        Request request = new Request.Builder().url(eventsUrl).post(RequestBody.create(JSON, body)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainExecutor.execute(listener::onFailure);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean ok = response.isSuccessful();
                response.close();
                mainExecutor.execute(() -> {
                    if (ok) listener.onEventsSaved(events);
                    else listener.onFailure();
                });
            }
        });
    }

    private JSONObject toJson(Collection<EventData> events) throws JSONException {
        JSONArray list = new JSONArray();
        for (EventData event : events) {
            list.put(new JSONObject()
                    .put("id", event.getId())
                    .put("unit_id", event.getUnitId())
                    .put("type", event.getType())
                    .put("name", event.getName())
                    .put("attributes", event.getAttributes() == null ? JSONObject.NULL : new JSONObject(event.getAttributes()))
                    .put("created_at", event.getCreatedAtString()));
        }
        return new JSONObject().put("app_id", appId).put("events", list);
    }

    @Override
    public void getEvents(OnEventsLoadedListener listener) {
        mainExecutor.execute(listener::onFailure);
    }

    @Override
    public void getEventsCount(OnEventsCountLoadedListener listener) {
        mainExecutor.execute(listener::onFailure);
    }

    @Override
    public void deleteEvents(Collection<EventData> events, OnEventsDeletedListener listener) {
        mainExecutor.execute(listener::onFailure);
    }

    @Override
    public void deleteStaleEvents(OnEventsDeletedListener listener) {
        mainExecutor.execute(listener::onFailure);
    }
}
