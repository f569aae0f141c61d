package com.drateno.mas.analytics.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.drateno.mas.Yodo1Mas;
import com.drateno.mas.analytics.Yodo1MasDataAnalytics;
import com.parse.ParseTestAccess;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Yodo1MasAdRequestTrackDataTest {
    @After
    public void reset() {
        ParseTestAccess.reset();
    }

    @Test
    public void requestBecomesTheTrackingPayload() throws Exception {
        Yodo1MasAdRequestTrackData data = new Yodo1MasAdRequestTrackData();
        data.adType = Yodo1Mas.AdType.Reward;
        data.adResult = Yodo1MasDataAnalytics.AdResult.FAIL;
        data.adDuration = 1500;
        data.adSessionId = "s-1";
        Yodo1MasAdRequestResultInfo result = new Yodo1MasAdRequestResultInfo();
        result.mediationName = "admob";
        result.adResult = "fail";
        result.adDuration = 900;
        data.mediationList.put("admob", new Yodo1MasAdRequestTrackData.Yodo1MasMediationInfo(result));
        Yodo1MasAdRequestResultInfo.Yodo1MasWaterfallInfo step = new Yodo1MasAdRequestResultInfo.Yodo1MasWaterfallInfo();
        step.adNetwork = "unity";
        step.result = "fail";
        step.errorCode = "3";
        data.waterfallList.add(step);

        JSONObject json = data.toTrackJson();
        assertEquals("reward", json.getString("adType"));
        assertEquals("fail", json.getString("adResult"));
        JSONObject mediation = json.getJSONArray("mediations").getJSONObject(0);
        assertEquals("admob", mediation.getString("name"));
        assertEquals(900, mediation.getLong("duration"));
        assertFalse(mediation.has("unit_id"));
        JSONObject waterfall = json.getJSONArray("waterfalls").getJSONObject(0);
        assertEquals("s-1", waterfall.getString("adSessionId"));
        assertEquals("3", waterfall.getString("errorCode"));
        assertFalse(waterfall.has("errorMessage"));
    }

    @Test
    public void missingAdTypeStopsThePayloadAfterTheDuration() {
        Yodo1MasAdRequestTrackData data = new Yodo1MasAdRequestTrackData();
        data.adDuration = 10;
        JSONObject json = data.toTrackJson();
        assertEquals("{\"adDuration\":10}", json.toString());
    }
}
