package jp.co.valvilio.reward.rewardsdk.api;

import android.content.Context;

import config.SdkProperties;

import jp.co.valvilio.reward.rewardsdk.api.data.RakutenRewardUser;

import listener.UpdateListener;

import reward.core.RewardAction;
import reward.core.RewardApp;

import session.SessionManager;

/**
 * The reward SDK's entry point for the host app.
 */
public class RakutenReward {

    /**
     * The SDK's state. Its order is part of the API: the app hands the ordinal to JS.
     */
    public enum Status { OFFLINE, ONLINE, APPCODE_INVALID }

    private static RakutenReward instance;
    private RakutenRewardUser user = new RakutenRewardUser();
    private RakutenRewardListener listener;

    public static synchronized RakutenReward getInstance() {
        if (instance == null) {
            instance = new RakutenReward();
        }
        return instance;
    }

    /**
     * APPCODE_INVALID without an app code, ONLINE once member info has arrived, else OFFLINE.
     */
    public Status getStatus() {
        Context context = SessionManager.getInstance().getContext();
        if (context == null) {
            return Status.OFFLINE;
        }
        String appCode = RewardApp.getInstance(context).getAppCode();
        if (appCode == null || appCode.isEmpty()) {
            return Status.APPCODE_INVALID;
        }
        return UpdateListener.hasMemberInfo(SdkProperties.getInstance().get("rewardhost")) ? Status.ONLINE : Status.OFFLINE;
    }

    public boolean isOptedOut() {
        return user.isOptedOut();
    }

    public void openPortal() {
        RewardAction.getInstance().openPortal();
    }

    public RakutenRewardUser getUser() {
        return user;
    }

    public void setUser(RakutenRewardUser user) {
        this.user = user;
    }

    public void logAction(String actionCode) {
        RewardAction.getInstance().checkLogAction(actionCode, 1);
    }

    public String getVersion() {
        return SdkProperties.getInstance().get("rewardsdkversion");
    }

    public RakutenRewardListener getListener() {
        return listener;
    }

    public void setListener(RakutenRewardListener listener) {
        this.listener = listener;
    }

    /**
     * Whether the SDK shows its own UI (the mission banner) for an achievement.
     */
    public boolean isUiEnabled() {
        return Boolean.parseBoolean(SdkProperties.getInstance().get("rewarduienabled"));
    }
}
