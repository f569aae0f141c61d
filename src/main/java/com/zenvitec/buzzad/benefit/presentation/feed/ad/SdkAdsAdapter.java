/*
 * Base class for RecyclerView adapters that render SDK-backed native ads. Subclasses implement the
 * NativeAd overload of onBindViewHolder, and renderers are looked up through the shared
 * FeedSdkAdsLoader. The item count is fixed at zero and the position-based bind does nothing, so
 * rows are not bound through the usual adapter path.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.ad;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvitec.adnadloader.SdkRenderer;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView;

public abstract class SdkAdsAdapter<T extends SdkAdsAdapter.NativeAdViewHolder> extends RecyclerView.Adapter<T> {
    public SdkRenderer getSdkRendererFromNativeAd(@NonNull NativeAd nativeAd) {
        // Delegates to the FeedSdkAdsLoader instance, so the renderer is whatever that loader
        // returns for this ad.
        return FeedSdkAdsLoader.getInstance().getSdkRenderer(nativeAd);
    }

    @Override
    public int getItemCount() {
        // Zero means RecyclerView asks for no rows unless a subclass overrides this.
        return 0;
    }

    /**
     * Does nothing. Bind ads through {@link #onBindViewHolder(NativeAdViewHolder, NativeAd)} instead.
     */
    @Override
    @Deprecated
    public void onBindViewHolder(@NonNull T holder, int position) {
    }

    public abstract void onBindViewHolder(@NonNull SdkAdsAdapter.NativeAdViewHolder adViewHolder, @NonNull NativeAd adViewModel);

    static public class NativeAdViewHolder extends RecyclerView.ViewHolder {
        /**
         * ViewHolder wrapping a {@link NativeAdView}.
         */
        public NativeAdViewHolder(NativeAdView itemView) {
            super(itemView);
        }
    }
}
