/*
 * Parses a missions response into SDK achievement records, one for each entry of its "missions"
 * array and in array order.
 */
package model;

import java.util.ArrayList;
import java.util.List;

import jp.co.valvilio.reward.rewardsdk.api.data.MissionAchievementData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's missions, each with its achievement state.
 */
public class AchievementList {

    private final List<MissionAchievementData> achievements = new ArrayList<>();

    public AchievementList(JSONObject response) {
        JSONArray missions = response.optJSONArray("missions");
        // Because the null check is part of the loop condition, a response without the array
        // leaves the list empty.
        for (int i = 0; missions != null && i < missions.length(); i++) {
            achievements.add(MissionAchievementData.fromJson(missions.optJSONObject(i)));
        }
    }

    /**
     * Returns the list itself rather than a copy, so callers see and share the same list.
     */
    public List<MissionAchievementData> getAchievements() {
        return achievements;
    }
}
