// Stand-in for the reward SDK's ad view listener (an ad service that is not rebuilt here).
package jp.co.valvilio.reward.rewardsdk.ui.ads.api.v2;

public interface RakutenAdViewListener {
  void didReceiveAd();

  void didFailedToReceiveAd(String adLocationId, int errorCode);
}
