package jp.co.valvilio.reward.rewardsdk.api.config;

/**
 * Settings that the reward API sends with the member info. Off until they arrive.
 */
public class RewardConfiguration {

    private static RewardConfiguration instance;
    private boolean clienterror;

    public static synchronized RewardConfiguration getInstance() {
        if (instance == null) {
            instance = new RewardConfiguration();
        }
        return instance;
    }

    /**
     * Whether SDK errors are reported to the reward API.
     */
    public boolean isClienterror() {
        return clienterror;
    }

    public void setClienterror(boolean clienterror) {
        this.clienterror = clienterror;
    }
}
