package config;

import android.content.Context;

import exception.InvalidUrlException;

import request.UrlBuilder;

import session.SessionManager;

/**
 * The banner pages on the reward host, from the SDK properties, and the app's name.
 */
public class RewardConfig {

    private static RewardConfig instance;

    public static synchronized RewardConfig getInstance() {
        if (instance == null) {
            instance = new RewardConfig();
        }
        return instance;
    }

    public String getBanner50Url() {
        return bannerUrl("rewardbanner50");
    }

    public String getBanner250Url() {
        return bannerUrl("rewardbanner250");
    }

    /**
     * Null when the path is not set or the URL cannot be built.
     */
    private String bannerUrl(String pathKey) {
        String path = SdkProperties.getInstance().get(pathKey);
        if (path == null || path.isEmpty()) {
            return null;
        }
        try {
            return new UrlBuilder().host(SdkProperties.getInstance().get("rewardhost")).port(SdkProperties.getInstance().get("rewardapiport")).path(path).build();
        } catch (InvalidUrlException e) {
            return null;
        }
    }

    /**
     * The app's label; null before the SDK has started.
     */
    public String getAppName() {
        Context context = SessionManager.getInstance().getContext();
        return context == null ? null : context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
