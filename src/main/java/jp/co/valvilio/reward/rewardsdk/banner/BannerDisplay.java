package jp.co.valvilio.reward.rewardsdk.banner;

// Common interface type for different banner types 
public interface BannerDisplay {
    /**
     * BannerView adds itself full screen to the activity's content.
     */
    void show();
    /**
     * BannerView clears its listener field and detaches itself.
     */
    void close();
}
