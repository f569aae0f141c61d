// Stand-in for the reward-ad SDK's media view: shows the creative's image (a video's thumbnail) through the
// SDK's image loader.
package com.zenvitec.buzzad.benefit.presentation.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.core.models.Creative;
import com.zenvitec.buzzad.benefit.core.models.CreativeImage;
import com.zenvitec.buzzad.benefit.core.models.CreativeVastVideo;

public class MediaView extends FrameLayout {
    public interface OnVideoEventListener {
        void onVideoStarted();

        void onVideoFinished();
    }

    private Creative creative;
    private OnVideoEventListener videoEventListener;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Creative getCreative() {
        return creative;
    }

    public void setCreative(Creative creative) {
        this.creative = creative;
        removeAllViews();
        String url = creative instanceof CreativeImage ? ((CreativeImage) creative).getImageUrl()
                : creative instanceof CreativeVastVideo ? ((CreativeVastVideo) creative).getThumbnailUrl() : null;
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        BuzzAdBenefit.getInstance().getImageLoader().displayImage(url, image);
    }

    public void setVideoEventListener(OnVideoEventListener listener) {
        this.videoEventListener = listener;
    }
}
