package com.zenvitec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.Looper;
import android.widget.ImageView;

import com.albelor.gamer.Wait;
import com.parse.ParseTestAccess;
import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.core.ad.AdInventory;
import com.zenvitec.buzzad.benefit.core.models.Article;
import com.zenvitec.buzzad.benefit.presentation.BuzzImageLoader;
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedObjectsLoader;
import com.zenvitec.buzzad.benefit.presentation.feed.R;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.imageloader.ImageLoader;
import com.zenvitec.imageloader.Options;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LoadersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AtomicReference<List<NativeAd>> ads = new AtomicReference<>();
    private final AtomicReference<List<NativeArticle>> articles = new AtomicReference<>();
    private final AtomicReference<AdError> error = new AtomicReference<>();

    @After
    public void reset() {
        ParseTestAccess.reset();
    }

    private void load(FeedConfig config) {
        FeedObjectsLoader loader = new FeedObjectsLoader(config);
        loader.setOnFeedObjectsLoadedListener(new FeedObjectsLoader.OnFeedObjectsLoadedListener() {
            @Override
            public void onFeedObjectsLoaded(List<NativeAd> loadedAds, List<NativeArticle> loadedArticles) {
                ads.set(loadedAds);
                articles.set(loadedArticles);
            }

            @Override
            public void onError(AdError adError) {
                error.set(adError);
            }
        });
        loader.load();
        Wait.until(() -> ads.get() != null || error.get() != null);
    }

    @Test
    public void feedObjectsLoaderBringsAdsAndArticlesTogether() {
        FeedConfig config = new FeedConfig.Builder(app, "600100").articlesEnabled(true).build();
        Sdk.init(config);
        AdInventory.putAds("600100", Sdk.ad("l1", "Ad one", 10, "CPC"), Sdk.ad("l2", "Ad two", 20, "CPA"));
        AdInventory.putArticles("600100", new Article("r1", "Morning news", null, "http://127.0.0.1:1360/articles/r1"));

        load(config);
        assertEquals(2, ads.get().size());
        assertEquals("Morning news", articles.get().get(0).getArticle().getTitle());
        assertNull(error.get());
    }

    @Test
    public void withoutAdsArticlesStillFillTheFeed() {
        FeedConfig config = new FeedConfig.Builder(app, "600200").articlesEnabled(true).build();
        Sdk.init(config);
        AdInventory.putArticles("600200", new Article("r2", "Evening news", null, null));

        load(config);
        assertEquals(0, ads.get().size());
        assertEquals(1, articles.get().size());
    }

    @Test
    public void withoutAdsOrArticlesTheLoadFails() {
        FeedConfig config = new FeedConfig.Builder(app, "600300").build();
        Sdk.init(config);

        load(config);
        assertNotNull(error.get());
        assertNull(ads.get());
    }

    private final AtomicReference<String> imageResult = new AtomicReference<>();

    private ImageView display(String url) {
        ImageLoader loader = new BuzzImageLoader(app);
        ImageView view = new ImageView(app);
        Options options = new Options(new Options.ImageOptions(null, null, null, null, R.drawable.bz_error_creative_state, null),
                new Options.CacheOptions(null, null), null, new Options.ImageLoaderListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                imageResult.set("loaded");
            }

            @Override
            public void onError(Exception e) {
                imageResult.set("failed");
            }
        });
        loader.displayImage(url, view, options);
        Wait.until(() -> {
            // Picasso batches results on its own looper for 200 ms of the (test-driven) clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread instanceof HandlerThread && thread.getName().startsWith("Picasso") && ((HandlerThread) thread).getLooper() != null) {
                    shadowOf(((HandlerThread) thread).getLooper()).idle();
                }
            }
            return imageResult.get() != null;
        });
        return view;
    }

    @Test
    public void imageLoaderShowsTheErrorImageWhenTheImageIsMissing() {
        Sdk.init();
        ImageView view = display(Uri.fromFile(new File(app.getCacheDir(), "missing.png")).toString());
        assertEquals("failed", imageResult.get());
        assertNotNull(view.getDrawable());
        assertSame(view.getDrawable().getClass(), app.getDrawable(R.drawable.bz_error_creative_state).getClass());
    }
}
