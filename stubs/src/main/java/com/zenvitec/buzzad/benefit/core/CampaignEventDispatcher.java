// Stand-in for the reward-ad SDK's campaign event dispatcher: sends click and impression beacons (plain GETs).
package com.zenvitec.buzzad.benefit.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class CampaignEventDispatcher {
    private final OkHttpClient client = new OkHttpClient();
    private final List<String> sent = Collections.synchronizedList(new ArrayList<>());

    public void dispatch(List<String> urls) {
        if (urls == null) return;
        for (String url : urls) {
            sent.add(url);
            client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    response.close();
                }
            });
        }
    }

    /** The beacon URLs dispatched so far. */
    public List<String> getDispatchedUrls() {
        return new ArrayList<>(sent);
    }
}
