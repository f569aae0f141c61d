/*
 * Takes a top margin from a callback, stores it in the layout params and passes the height left
 * over to the ad layout.
 */
package sg.bigo.ads.ad.interstitial.layout;

import android.view.ViewGroup;
import android.webkit.ValueCallback;

// Applies the received top margin and gives the rest of the total height to the content.
final class MarginUpdateCallback implements ValueCallback {
  final InterstitialAdLayout adLayout;
  final ViewGroup.MarginLayoutParams layoutParams;

  MarginUpdateCallback(InterstitialAdLayout adLayout, ViewGroup.MarginLayoutParams layoutParams) {
    this.adLayout = adLayout;
    this.layoutParams = layoutParams;
  }

  @Override
  public final void onReceiveValue(Object value) {
    // Any value that is not an Integer fails this cast, and null fails when unboxed.
    Integer topMargin = (Integer) value;
    this.layoutParams.topMargin = topMargin.intValue();
    this.adLayout.contentView.requestLayout();
    this.adLayout.contentView.getMeasuredWidth();
    int i = this.adLayout.totalHeight;
    int j = this.layoutParams.topMargin;
    // For example, a total height of 1000 with a margin of 120 passes 880.
    this.adLayout.onContentHeightChanged(i - j);
  }
}
