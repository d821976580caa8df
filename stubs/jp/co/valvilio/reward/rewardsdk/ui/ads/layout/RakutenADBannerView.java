// Stand-in for the reward SDK's ad banner view. Ads are not served here: load() answers at once,
// with an ad once RakutenRewardAds is initialized and an ad location is set, else with a failure.
package jp.co.valvilio.reward.rewardsdk.ui.ads.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import jp.co.valvilio.reward.rewardsdk.api.RakutenRewardAds;
import jp.co.valvilio.reward.rewardsdk.ui.ads.api.v2.RAdSize;
import jp.co.valvilio.reward.rewardsdk.ui.ads.api.v2.RakutenAdViewListener;

public class RakutenADBannerView extends FrameLayout {
  /** The error code load() reports when no ad can be had. */
  public static final int ERROR_NO_AD = 1;
  private RakutenAdViewListener listener;
  private String locationId;
  private RAdSize size;

  public RakutenADBannerView(Context context) {
    super(context);
  }

  public RakutenADBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setListener(RakutenAdViewListener listener) {
    this.listener = listener;
  }

  public void setLocationId(String locationId) {
    this.locationId = locationId;
  }

  public void setSize(RAdSize size) {
    this.size = size;
  }

  public RAdSize getSize() {
    return size;
  }

  public void load() {
    if (listener == null) {
      return;
    }
    if (RakutenRewardAds.isInitialized() && locationId != null) {
      listener.didReceiveAd();
    } else {
      listener.didFailedToReceiveAd(locationId, ERROR_NO_AD);
    }
  }
}
