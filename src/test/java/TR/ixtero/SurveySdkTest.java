package TR.ixtero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.albelor.gamer.Wait;
import com.parse.ParseTestAccess;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import TR.calnovan.Crypto;
import TR.calnovan.DevConfig;
import TR.calnovan.DeviceInfo;
import TR.calnovan.EventTracker;
import TR.core.AppConfig;
import TR.http.HttpResponse;
import TR.model.Offer;
import TR.request.Request2;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The survey SDK (TR): events to its server (stubs/tapr, started by stubs/start.sh), signed answers. */
@RunWith(RobolectricTestRunner.class)
public class SurveySdkTest {
    private static final String SECRET = "stand-in-secret"; // the server's, as stubs/start.sh starts it
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppConfig.init(app, SECRET);
    }

    @After
    public void reset() {
        ParseTestAccess.reset();
    }

    private void debugBuild() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
    }

    private static boolean logged(int priority, String text) {
        return ShadowLog.getLogsForTag("TR").stream().anyMatch(l -> l.type == priority && l.msg.contains(text));
    }

    @Test
    public void trackedImpressionReachesTheServerWithASignedAnswer() {
        debugBuild();
        int offerId = 100_000 + new Random().nextInt(900_000);
        EventTracker.trackImpression(new Offer(offerId, "Quiz & win"), "offerwall");
        Wait.until(() -> logged(Log.INFO, "\"offer_id\":" + offerId));
        assertTrue(logged(Log.INFO, "Event sent - {\"status\":\"ok\",\"type\":\"impression\",\"offer_id\":" + offerId + ",\"count\":1}"));
        assertFalse(logged(Log.WARN, "Couldn't verify signature"));
    }

    @Test
    public void serverErrorReachesTheListenerAsResponseException() throws Exception {
        debugBuild();
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Throwable> failure = new AtomicReference<>();
        new EventRequestSender(app).sendRequest(new Request2("/events", Collections.singletonMap("type", "view"), new ResponseListener() {
            @Override
            public void onSuccess(Request2 request, JSONObject body) {
                done.countDown();
            }

            @Override
            public void onFailure(Request2 request, Throwable e) {
                failure.set(e);
                done.countDown();
            }
        }));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(400, ((ResponseException) failure.get()).getStatusCode());
    }

    private static HttpResponse answer(String body) {
        return new HttpResponse(new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), body)).build());
    }

    @Test
    public void signatureIsCheckedAndAMismatchIsReported() throws Exception {
        Request2 request = new Request2("/events", Collections.emptyMap(), null);
        String sig = Crypto.sign("{\"status\":\"ok\",\"count\":1}", Crypto.sign(SECRET, "SIGNING_KEY_PLACEHOLDER"));

        SignedResponse good = new SignedResponse(request, answer("{\"status\":\"ok\",\"count\":1,\"sig\":\"" + sig + "\"}"));
        assertEquals("{\"status\":\"ok\",\"count\":1}", good.getJson().toString());
        assertEquals(200, good.getStatusCode());
        assertFalse(logged(Log.WARN, "Couldn't verify signature"));

        SignedResponse forged = new SignedResponse(request, answer("{\"status\":\"ok\",\"count\":2,\"sig\":\"" + sig + "\"}"));
        assertTrue(logged(Log.WARN, "Couldn't verify signature"));
        assertEquals(0, forged.getStatusCode());
        assertEquals(0, new SignedResponse(request, answer("{\"status\":\"ok\",\"count\":1}")).getStatusCode());
    }

    @Test
    public void devConfigAndDeviceInfoReadTheApp() {
        assertEquals("https://www.surveyhost.example", DevConfig.getInstance().getProtocol() + "://" + DevConfig.getInstance().getHost());
        debugBuild();
        assertEquals("http://127.0.0.1:1350", DevConfig.getInstance().getProtocol() + "://" + DevConfig.getInstance().getHost());
        assertEquals("Portrait", DeviceInfo.getOrientation(app));
        assertEquals("mdpi", DeviceInfo.getDensityBucket(app));
    }
}
