package com.zenvitec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.albelor.gamer.Wait;
import com.parse.ParseTestAccess;
import com.zenvitec.bi.data.filter.EventFilter;
import com.zenvitec.bi.data.model.mapper.EventDataEntityMapper;
import com.zenvitec.bi.data.repository.app.AppInfoHolder;
import com.zenvitec.bi.data.repository.event.EventsDataRepository;
import com.zenvitec.bi.data.repository.event.local.BIDatabase;
import com.zenvitec.bi.data.repository.event.local.EventsLocalDataSource;
import com.zenvitec.bi.data.repository.event.local.MainThreadExecutor;
import com.zenvitec.bi.data.repository.event.remote.EventsRemoteDataSource;
import com.zenvitec.bi.entity.Event;
import com.zenvitec.buzzad.benefit.BenefitBI;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedActivity;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class BiTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        ParseTestAccess.reset();
    }

    private static int storedEvents(BIDatabase db) {
        try {
            return Executors.newSingleThreadExecutor().submit(() -> db.eventDao().getEventsCount(0)).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static JSONArray receivedEvents(String appId) {
        try (InputStream in = new URL("http://127.0.0.1:1360/bi/events?app_id=" + appId).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("events");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void feedEventsAreStoredThenSentInABatchToTheAnalyticsServer() throws Exception {
        FeedConfig config = new FeedConfig.Builder(app, "500100").build();
        Sdk.init(config);
        String appId = BuzzAdBenefit.getInstance().getConfig().getAppId();
        Intent intent = new Intent(app, FeedActivity.class).putExtra(FeedActivity.EXTRA_UNIT_ID, "500100").putExtra(FeedActivity.EXTRA_CONFIG, config);
        Robolectric.buildActivity(FeedActivity.class, intent).setup();

        BIDatabase db = BenefitBI.getDatabase();
        Wait.until(() -> storedEvents(db) == 1);
        assertEquals(0, receivedEvents(appId).length());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Wait.until(() -> receivedEvents(appId).length() == 1 && storedEvents(db) == 0);
        JSONObject event = receivedEvents(appId).getJSONObject(0);
        assertEquals("feed_fragment_create", event.getString("type"));
        assertEquals("first_open", event.getString("name"));
        assertEquals(500100, event.getLong("unit_id"));
        assertEquals("9fc360ca-cb99-4ec8-96e2-d50ad8867f56", event.getJSONObject("attributes").getString("event_class_id"));
    }

    @Test
    public void eventsRefusedByTheServerStayStoredForTheNextSync() {
        Sdk.init();
        BIDatabase db = BIDatabase.create(app, "bi-refused.db");
        EventsDataRepository repository = new EventsDataRepository(
                new EventsLocalDataSource(db.eventDao(), new EventFilter()),
                new EventsRemoteDataSource("http://127.0.0.1:1360/bi/nowhere", "app-refused", new OkHttpClient(), new MainThreadExecutor()),
                new EventDataEntityMapper(), new AppInfoHolder());
        repository.saveEvent(new Event(7L, "feed", "show", null, System.currentTimeMillis()));
        Wait.until(() -> storedEvents(db) == 1);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals(1, storedEvents(db));

        repository.saveEvent(new Event(7L, "feed", "session", null, System.currentTimeMillis()));
        Wait.until(() -> storedEvents(db) == 2);
        assertTrue(receivedEvents("app-refused").length() == 0);
    }
}
