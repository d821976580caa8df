package io.privonor.sdk;

/**
 * Settings for an initialisation: the user, their profile and the wrapper the app is built with.
 */
public class PlaytimeOptions {
    private String userId;
    private PlaytimeUserProfile userProfile;
    private String wrapper;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public PlaytimeUserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(PlaytimeUserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public String getWrapper() {
        return wrapper;
    }

    public void setWrapper(String wrapper) {
        this.wrapper = wrapper;
    }
}
