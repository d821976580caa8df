/*
 * Reuses the 250 banner's layout but centres its content instead of anchoring it to the bottom,
 * and tints this view behind it.
 */
package jp.co.valvilio.reward.rewardsdk.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;

import jp.co.valvilio.reward.rewardsdk.api.data.MissionAchievementData;

/**
 * The 250 banner as a modal: centred over the dimmed activity.
 */
public class ModalView extends Banner250View {

    public ModalView(Activity activity, MissionAchievementData mission, BannerListener listener) {
        super(mission, listener, activity);
    }

    @Override
    protected ViewGroup createRootView() {
        ViewGroup rootView = super.createRootView();
        LayoutParams layoutParams = (LayoutParams) rootView.getLayoutParams();
        // The bottom anchor from the parent layout is dropped, so that only the centring places
        // the content.
        layoutParams.removeRule(ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(CENTER_IN_PARENT);
        // An alpha of 0x99 is 153 of 255, roughly 60% opaque black.
        setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        return rootView;
    }
}
