package com.zenvitec.buzzad.benefit.presentation.feed;

import android.content.Context;
import android.net.Uri;

import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.presentation.feed.config.FeedBannerConfig;

import org.json.JSONObject;

import java.io.IOException;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The feed's settings kept on the SDK's server (the setting zenvitec_feed_config_url): where the
 * banner ad goes. Answers on the main thread.
 */
public class FeedRemoteConfig {
    private static final OkHttpClient client = new OkHttpClient();

    private final String url;
    private final String appId;
    private final String unitId;
    private final String authToken;
    private final UserProfile userProfile;

    public FeedRemoteConfig(Context context, String appId, String unitId, String authToken, UserProfile userProfile) {
        this.url = context.getString(R.string.zenvitec_feed_config_url);
        this.appId = appId;
        this.unitId = unitId;
        this.authToken = authToken;
        this.userProfile = userProfile;
    }

    public Single<FeedBannerConfig> getFeedBannerConfig() {
        return Single.fromCallable(this::fetchBannerConfig)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private FeedBannerConfig fetchBannerConfig() throws Exception {
        Uri.Builder uri = Uri.parse(url).buildUpon().appendQueryParameter("app_id", appId).appendQueryParameter("unit_id", unitId);
        if (userProfile != null && userProfile.getUserId() != null) uri.appendQueryParameter("user_id", userProfile.getUserId());
        Request.Builder request = new Request.Builder().url(uri.build().toString());
        if (authToken != null) request.header("Authorization", authToken);
        try (Response response = client.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) throw new IOException("feed config: HTTP " + response.code());
            JSONObject banner = new JSONObject(response.body().string()).optJSONObject("banner");
            String placement = banner == null ? "NONE" : banner.optString("placement", "NONE");
            return new FeedBannerConfig(FeedBannerConfig.Placement.valueOf(placement));
        }
    }
}
