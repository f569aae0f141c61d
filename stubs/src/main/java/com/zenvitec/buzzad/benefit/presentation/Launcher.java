// Stand-in for the reward-ad SDK's landing launcher: opens the landing page in the browser.
package com.zenvitec.buzzad.benefit.presentation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenvitec.buzzad.benefit.presentation.video.usecase.LaunchCallback;

public final class Launcher {
    public void launch(Context context, LaunchInfo launchInfo, LaunchCallback callback) {
        try {
            open(context, launchInfo.getUri().toString());
            callback.onSuccess();
        } catch (ActivityNotFoundException e) {
            callback.onFail(e);
        }
    }

    public void open(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
