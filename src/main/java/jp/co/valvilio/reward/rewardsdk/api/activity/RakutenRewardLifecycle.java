package jp.co.valvilio.reward.rewardsdk.api.activity;

import android.app.Activity;

import reward.core.RewardAction;

import session.SessionManager;

/**
 * The host activity's lifecycle hooks. The first resume of a session fetches member info as a
 * first login, then the mission events; the SDK's UI shows on the activity that is resumed.
 */
public class RakutenRewardLifecycle {

    private static Activity currentActivity;
    private static boolean sessionStarted;

    public static void onCreate(Activity activity) {
        SessionManager.getInstance().start(activity);
    }

    public static void onStart(Activity activity) {
        currentActivity = activity;
    }

    public static void onResume(Activity activity) {
        currentActivity = activity;
        if (!sessionStarted) {
            sessionStarted = true;
            // A failed start is tried again on the next resume.
            RewardAction.getInstance().fetchMemberInfo(true, RewardAction.getInstance()::fetchMissionEvent, statusCode -> sessionStarted = false);
        }
    }

    public static void onPause(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    /**
     * Ends the session: the next resume starts a new one.
     */
    public static void onDestroy() {
        sessionStarted = false;
    }

    /**
     * The resumed activity, or null while none is.
     */
    public static Activity getCurrentActivity() {
        return currentActivity;
    }
}
