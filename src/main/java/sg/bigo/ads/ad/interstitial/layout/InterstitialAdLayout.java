package sg.bigo.ads.ad.interstitial.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

// The interstitial's frame: its content view sits below a top margin and gets the rest of the frame's
// height (MarginUpdateCallback applies a new margin).
public class InterstitialAdLayout extends FrameLayout {
  final View contentView;
  int totalHeight;

  public InterstitialAdLayout(Context context, View contentView) {
    super(context);
    this.contentView = contentView;
    addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    totalHeight = h;
  }

  void onContentHeightChanged(int height) {
    ViewGroup.LayoutParams params = contentView.getLayoutParams();
    params.height = height;
    contentView.setLayoutParams(params);
  }
}
