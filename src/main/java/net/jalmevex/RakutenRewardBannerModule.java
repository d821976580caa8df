package net.jalmevex;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

import jp.co.valvilio.reward.rewardsdk.ui.ads.api.v2.RAdSize;
import jp.co.valvilio.reward.rewardsdk.ui.ads.api.v2.RakutenAdViewListener;
import jp.co.valvilio.reward.rewardsdk.ui.ads.layout.RakutenADBannerView;

public class RakutenRewardBannerModule extends SimpleViewManager<RakutenADBannerView> implements RakutenAdViewListener {

    /**
     * Shared by every instance. The first constructor gives it a view, and each createViewInstance
     * replaces it, so it holds the most recently created view on screen.
     */
    private static RakutenADBannerView bannerView;

    public RakutenRewardBannerModule(ReactApplicationContext reactContext) {
        if (bannerView == null) {
            this.bannerView = new RakutenADBannerView(reactContext);
        }
    }

    @NonNull
    @Override
    public String getName() {
        return "RakutenRewardBanner";
    }

    @Override
    public void didFailedToReceiveAd(@NonNull String adLocationId, int errorCode) {
        // The error code is sent as a decimal string.
        RakutenRewardModule.onSentEvent("failed", String.valueOf(errorCode));
    }

    @Override
    public void didReceiveAd() {
        // Success is sent with an empty message.
        RakutenRewardModule.onSentEvent("success", "");
    }

    @ReactMethod
    public void loadBannerADS() {
        // Loads the view created last by the view manager, or the first constructor's before it.
        bannerView.load();
    }

    @Override
    @SuppressLint("ResourceType")
    @NonNull
    protected RakutenADBannerView createViewInstance(@NonNull ThemedReactContext reactContext) {
        this.bannerView = new RakutenADBannerView(reactContext, null, BannerStyleRes.bannerStyle);
        // The listener is set before load so the first result reaches JS.
        bannerView.setListener(this);
        bannerView.setLocationId("test");
        bannerView.setSize(RAdSize.BANNER);
        bannerView.load();
        return bannerView;
    }
}
