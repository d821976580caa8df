package model;

import jp.co.valvilio.reward.rewardsdk.api.data.MissionAchievementData;

import org.json.JSONObject;

/**
 * An achievement to present: its action code, whether to notify, and the banner to show.
 */
public class PresentInfo {

    private final JSONObject json;

    public PresentInfo(JSONObject json) {
        this.json = json;
    }

    public String getActionCode() {
        return json.optString("actionCode", null);
    }

    public boolean shouldNotify() {
        return json.optBoolean("notify");
    }

    /**
     * The banner the API asks for; a modal when it names none.
     */
    public BannerType getBannerType() {
        return BannerType.valueOf(json.optString("banner", BannerType.MODAL.name()));
    }

    public MissionAchievementData getAchievementData() {
        JSONObject achievement = json.optJSONObject("achievement");
        return achievement != null ? MissionAchievementData.fromJson(achievement) : new MissionAchievementData();
    }
}
