/*
 * Maps a banner type to its display: a modal, a standard banner, or the 50 or 250 web banners,
 * each built from the same activity, mission and listener.
 */
package jp.co.valvilio.reward.rewardsdk.banner;

import android.app.Activity;

import model.BannerType;
import jp.co.valvilio.reward.rewardsdk.api.data.MissionAchievementData;

// Factory class for creating different banner types
public abstract class BannerFactory {
    // Create banner view based on specified type
    public static BannerDisplay create(Activity activity, BannerType type, MissionAchievementData mission, BannerListener listener) {
        // Stays null for any type no case covers, and a null type throws NullPointerException at
        // the switch. The caller must still call show.
        BannerDisplay view = null;
        switch (type) {
            case MODAL:
                view = new ModalView(activity, mission, listener);
                break;
            case BANNER:
                view = new StandardBannerView(activity, mission, listener);
                break;
            case BANNER50:
                view = new Banner50View(mission, listener, activity);
                break;
            case BANNER250:
                view = new Banner250View(mission, listener, activity);
                break;
        }

        return view;
    }
}
