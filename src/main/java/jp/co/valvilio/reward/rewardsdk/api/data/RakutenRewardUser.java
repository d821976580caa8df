/*
 * Holds a member's points, unclaimed count, sign-in and opt-out flags, which are fixed at
 * construction, and an achievement list that is set afterwards. Value equality covers all five
 * fields.
 */
package jp.co.valvilio.reward.rewardsdk.api.data;

import java.util.List;
import java.util.Objects;

/**
 * The member as the reward API last described it. A new instance is empty and signed out.
 */
public class RakutenRewardUser {

    private final int point;
    private final int unclaimed;
    private final boolean signin;
    private final boolean optedOut;
    /**
     * This is the only field that is neither final nor set by a constructor, so it stays null
     * until setAchievementsList is called.
     */
    private List<MissionAchievementData> achievementsList;

    public RakutenRewardUser() {
        this(0, 0, false, false);
    }

    public RakutenRewardUser(int point, int unclaimed, boolean signin, boolean optedOut) {
        this.point = point;
        this.unclaimed = unclaimed;
        this.signin = signin;
        this.optedOut = optedOut;
    }

    public int getPoint() {
        return point;
    }

    public int getUnclaimed() {
        return unclaimed;
    }

    public boolean isSignin() {
        return signin;
    }

    public boolean isOptedOut() {
        return optedOut;
    }

    /**
     * The app's missions with their achievement state; null until they are fetched.
     */
    public List<MissionAchievementData> getAchievementsList() {
        return achievementsList;
    }

    public void setAchievementsList(List<MissionAchievementData> achievementsList) {
        this.achievementsList = achievementsList;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RakutenRewardUser)) {
            return false;
        }
        RakutenRewardUser other = (RakutenRewardUser) o;
        // The lists are compared element by element through MissionAchievementData.equals, which
        // uses the action code and achieved date; a null list equals only another null list, not
        // an empty one.
        return point == other.point && unclaimed == other.unclaimed && signin == other.signin
                && optedOut == other.optedOut && Objects.equals(achievementsList, other.achievementsList);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal users hash alike; replacing
        // the list after a user is put in a hash set changes its hash.
        return Objects.hash(point, unclaimed, signin, optedOut, achievementsList);
    }
}
