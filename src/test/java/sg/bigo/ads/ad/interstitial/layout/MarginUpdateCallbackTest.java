package sg.bigo.ads.ad.interstitial.layout;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.parse.ParseTestAccess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MarginUpdateCallbackTest {
    @After
    public void reset() {
        ParseTestAccess.reset();
    }

    @Test
    public void topMarginLeavesTheRestOfTheHeightToTheContent() {
        View content = new View(RuntimeEnvironment.getApplication());
        InterstitialAdLayout layout = new InterstitialAdLayout(RuntimeEnvironment.getApplication(), content);
        layout.layout(0, 0, 1080, 1920);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) content.getLayoutParams();

        new MarginUpdateCallback(layout, params).onReceiveValue(120);

        assertEquals(120, params.topMargin);
        assertEquals(1800, content.getLayoutParams().height);
    }
}
