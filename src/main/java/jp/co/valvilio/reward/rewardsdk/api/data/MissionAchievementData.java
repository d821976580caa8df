package jp.co.valvilio.reward.rewardsdk.api.data;

import java.util.Date;
import java.util.Objects;

import org.json.JSONObject;

import reward.core.RewardAction;
import util.DateFormatter;

/**
 * A mission by its action code, with the date it was achieved (null while it is not).
 */
public class MissionAchievementData {

    private String actionCode;
    private Date achievedDate;

    public static MissionAchievementData fromJson(JSONObject json) {
        MissionAchievementData data = new MissionAchievementData();
        data.actionCode = json.optString("actionCode", null);
        data.achievedDate = DateFormatter.parse(json.optString("achievedDate", null));
        return data;
    }

    public String getActionCode() {
        return actionCode;
    }

    /**
     * Claims the reward for this achievement, as of the day it was achieved (today if unknown).
     */
    public void claim() {
        RewardAction.getInstance().claim(actionCode, achievedDate != null ? achievedDate : new Date(), false);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MissionAchievementData)) {
            return false;
        }
        MissionAchievementData other = (MissionAchievementData) o;
        return Objects.equals(actionCode, other.actionCode) && Objects.equals(achievedDate, other.achievedDate);
    }

    @Override
    public int hashCode() {
        return Objects.hash(actionCode, achievedDate);
    }
}
