package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.parse.ParseTestAccess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class AssetFileReaderTest {
    @After
    public void reset() {
        ParseTestAccess.reset();
    }

    @Test
    public void readsAnAssetAndFailsOnAMissingOne() throws Exception {
        AssetFileReader reader = new AssetFileReader(RuntimeEnvironment.getApplication());
        assertTrue(reader.readAsset("development.conf").contains("\nhost=127.0.0.1:1350\n"));
        assertThrows(FileNotFoundException.class, () -> reader.readAsset("missing.js"));
    }
}
