// Stand-in for the reward SDK's ad sizes (an ad service that is not rebuilt here).
package jp.co.valvilio.reward.rewardsdk.ui.ads.api.v2;

public enum RAdSize {
  BANNER
}
