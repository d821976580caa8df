package model;

import jp.co.valvilio.reward.rewardsdk.api.data.RakutenRewardUser;

import org.json.JSONObject;

/**
 * The member state that the member-info and action responses carry.
 */
public class MemberInfo {

    private final JSONObject json;

    public MemberInfo(JSONObject json) {
        this.json = json;
    }

    public RakutenRewardUser toUser() {
        return new RakutenRewardUser(json.optInt("point"), json.optInt("unclaimed"),
                json.optBoolean("signin"), json.optBoolean("optedout"));
    }
}
