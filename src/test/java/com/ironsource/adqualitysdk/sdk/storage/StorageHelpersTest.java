package com.ironsource.adqualitysdk.sdk.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;

import com.parse.ParseTestAccess;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

/**
 * The helpers' jobs that don't go through their encoded strings (those tables are empty in this copy:
 * compareVersions, isNumeric, the record ordering and decompressBase64's charset can't run).
 */
@RunWith(RobolectricTestRunner.class)
public class StorageHelpersTest {
    @After
    public void reset() {
        ParseTestAccess.reset();
    }

    @Test
    public void findsRegexMatchesAndTellsGzipBase64() throws Exception {
        assertEquals(Arrays.asList("1", "22"), StringUtils.findAll("a1 b22", "[a-z](\\d+)"));
        assertEquals("22", StringUtils.findFirst("a1 b22", "b(\\d+)", false));
        assertNull(StringUtils.findFirst("a1", "c(\\d+)", false));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write("{}".getBytes("UTF-8"));
        }
        assertTrue(StringUtils.isGzipBase64(Base64.encodeToString(bytes.toByteArray(), 0)));
        assertFalse(StringUtils.isGzipBase64(Base64.encodeToString("{}".getBytes("UTF-8"), 0)));
    }

    @Test
    public void recordStatusIsWrittenIntoItsData() throws Exception {
        TimestampedRecord record = new TimestampedRecord(new ResponseData("r1", new JSONObject()));
        record.setStatus(2);
        assertEquals(2, record.getData().getInt(Constants.DEFAULT_KEY));
        assertEquals(record, new TimestampedRecord(new ResponseData("r1", new JSONObject())));
        assertEquals(record.hashCode(), new TimestampedRecord(new ResponseData("r1", new JSONObject())).hashCode());
    }

    @Test
    public void layoutListenerReportsTheViewAndLeavesWhenDisabled() {
        FrameLayout ad = new FrameLayout(RuntimeEnvironment.getApplication());
        ad.addView(new View(RuntimeEnvironment.getApplication()));
        ParamsValidator validator = new ParamsValidator();
        ((ParamsValidator.Config) validator.config).enabled = false;
        ad.addOnLayoutChangeListener(new ViewLayoutListener(validator, ad));

        ad.layout(0, 0, 300, 250);
        ad.layout(0, 0, 320, 50);

        assertEquals(1, ShadowLog.getLogsForTag("AdQuality").size());
        assertTrue(ShadowLog.getLogsForTag("AdQuality").get(0).msg.contains("\"width\":300,\"height\":250"));
    }
}
