/*
 * Sends the SDK's reward API calls (mission list, member info, action logging, mission events,
 * present UI and client error reports) and routes each response back by request id. Every outgoing
 * request gets a random UUID and is stored in pendingRequests before sending. onRequestSuccess and
 * onRequestError look that request up, remove it, and branch on its type or its parsed result to
 * update the user, notify listeners or retry. Logging an action runs checkLogAction, then the
 * session's permission check, then a member-info fetch if none is held, then sendLogAction. A
 * failed log retries through that same path until a configured try limit is reached.
 */
package reward.core;

import android.util.Log;

import api.ApiRequest;
import api.HttpMethod;
import api.LogActionRequest;
import api.MemberInfoRequest;
import api.MissionEventRequest;
import api.MissionListRequest;
import api.PresentUiRequest;

import callback.CompletionCallback;
import callback.ErrorListener;
import callback.FailureCallback;
import callback.ResponseListener;

import config.SdkProperties;

import errorlog.ClientErrorRequest;

import exception.InvalidUrlException;
import exception.RequestError;

import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import jp.co.valvilio.reward.rewardsdk.api.RakutenMissionEvent;
import jp.co.valvilio.reward.rewardsdk.api.RakutenReward;
import jp.co.valvilio.reward.rewardsdk.api.config.RewardConfiguration;
import jp.co.valvilio.reward.rewardsdk.api.data.MissionAchievementData;
import jp.co.valvilio.reward.rewardsdk.api.data.RakutenRewardUser;
import jp.co.valvilio.reward.rewardsdk.api.ui.RewardButtonManager;

import listener.UpdateListener;

import model.AchievementList;
import model.MissionEventResponse;
import model.PostActionResponse;
import model.PresentInfo;

import org.json.JSONException;
import org.json.JSONObject;

import request.UrlBuilder;

import session.SessionManager;

import util.DateFormatter;
import util.DebugLog;
import util.HeaderFactory;

public class RewardAction implements ResponseListener, ErrorListener {

    /**
     * Requests awaiting a response, keyed by UUID. This object is the success and error listener
     * for every request, so the map is how a callback finds the request it belongs to.
     * ConcurrentHashMap lets the puts here and the removes in the callbacks run without extra
     * locking.
     */
    private final Map<String, ApiRequest> pendingRequests = new ConcurrentHashMap<>();
    private static RewardAction instance;
    /**
     * Set when a member-info request is sent and cleared on its success or error; while it is set,
     * fetchMemberInfo sends nothing.
     */
    private boolean memberInfoPending = false;

    /**
     * Lazily created singleton; synchronized so concurrent first calls still create only one
     * instance.
     */
    public static synchronized RewardAction getInstance() {
        if (instance == null) {
            instance = new RewardAction();
        }
        return instance;
    }

    public void fetchMissions(final CompletionCallback callback) {
        try {
            int deviceType = RewardApp.getDeviceType();
            // Host, port and path come from SDK property keys, with sdkVersion and deviceType
            // added as query parameters. On an invalid URL only a warning is logged, and the
            // callback is never run.
            String url = new UrlBuilder().host(SdkProperties.getInstance().get("rewardhost")).port(SdkProperties.getInstance().get("rewardapiport")).path(SdkProperties.getInstance().get("rewardmissions")).query("sdkVersion", RakutenReward.getInstance().getVersion()).query("deviceType", Integer.toString(deviceType)).build();
            MissionListRequest request = new MissionListRequest(
                    UUID.randomUUID().toString(), this, this, callback);
            // Registered before send so that even a very fast response finds its request in the
            // map.
            pendingRequests.put(request.getId(), request);
            request.send(url, HttpMethod.GET, HeaderFactory.defaultHeaders());
        } catch (InvalidUrlException e) {
            Log.w("RakutenRewardAction", "Mission List URL is invalid");
        }
    }

    /**
     * When the user is signed in, opens the claim page for actionCode and executionDate; otherwise
     * opens the portal. If the prompt is enabled and still available, the user is signed out and
     * force is false, the sign-in prompt is shown instead and marked unavailable. The next
     * non-forced call therefore falls through to the portal.
     */
    public void claim(String actionCode, Date executionDate, boolean force) {
        if (SessionManager.getInstance().isSignInPromptEnabled() && !RakutenReward.getInstance().getUser().isSignin() && SessionManager.getInstance().isSignInPromptAvailable() && !force) {
            SessionManager.getInstance().setSignInPromptAvailable(false);
            SessionManager.getInstance().showSignInPrompt();
            return;
        }
        try {
            if (RakutenReward.getInstance().getUser().isSignin()) {
                // The action code and the formatted execution date are appended as extra path
                // segments after the claim path.
                String url = new UrlBuilder().host(SdkProperties.getInstance().get("rewardhost")).port(SdkProperties.getInstance().get("rewardapiport")).path(SdkProperties.getInstance().get("rewardclaim")).path(actionCode).path(DateFormatter.format(executionDate)).build();
                SessionManager.getInstance().openClaimPage(url);
            } else {
                openPortal();
            }
        } catch (InvalidUrlException e) {
            Log.w("RakutenRewardAction", "Claim URL is invalid");
        }
    }

    public void logClientError(JSONObject errorData) {
        // Runs only when client error reporting is switched on in the configuration; the error
        // JSON is posted as the request body.
        if (RewardConfiguration.getInstance().isClienterror()) {
            try {
                String url = new UrlBuilder().host(SdkProperties.getInstance().get("rewardhost")).port(SdkProperties.getInstance().get("rewardapiport")).path(SdkProperties.getInstance().get("rewardclienterror")).build();
                ClientErrorRequest request = new ClientErrorRequest(
                        UUID.randomUUID().toString(), this, this);
                pendingRequests.put(request.getId(), request);
                request.sendWithBody(url, HttpMethod.POST, HeaderFactory.defaultHeaders(), errorData.toString());
            } catch (InvalidUrlException e) {
                Log.w("RakutenRewardAction", "Client Error Log URL is invalid");
            }
        }
    }

    /**
     * Receives the session's permission result. When the action is allowed and UpdateListener
     * holds no member info for the reward host, member info is fetched first and the action is
     * sent from its completion callback.
     */
    private void handleLogActionCheck(String actionCode, int tryCount, Boolean shouldCall) {
        if (shouldCall) {
            DebugLog.log("RakutenRewardAction", "Calling LogAction API for actioncode [" + actionCode + "]");
            if (UpdateListener.hasMemberInfo(SdkProperties.getInstance().get("rewardhost"))) {
                sendLogAction(actionCode, tryCount);
            } else {
                fetchMemberInfo(false, () -> logActionNow(actionCode, tryCount), RewardAction::logPostMemberInfoFailure);
            }
        } else {
            DebugLog.log("RakutenRewardAction", "Not calling LogAction API for actioncode [" + actionCode + "]");
        }
    }

    /**
     * Entry point for logging an action. tryTimes is carried into the request so that
     * onRequestError can count retries; with rewards disabled, only a warning is logged.
     */
    public void checkLogAction(String actionCode, int tryTimes) {
        if (SessionManager.getInstance().isRewardEnabled()) {
            DebugLog.log("RakutenRewardAction", "Checking whether should call LogAction API for actioncode [" + actionCode + "]");
            SessionManager.getInstance().checkActionAllowed(actionCode, result -> handleLogActionCheck(actionCode, tryTimes, result));
            return;
        }
        Log.w("RakutenRewardAction", "SDK key is invalid or disable reward feature");
    }

    private void logActionNow(String actionCode, int tryCount) {
        sendLogAction(actionCode, tryCount);
    }

    private static void logPostMemberInfoFailure(int statusCode) {
        Log.w("RakutenRewardAction", "Failed to get memberinformation when posting action");
    }

    /**
     * isFirstLogin adds init=true to the query. A call made while memberInfoPending is set sends
     * nothing, so its callback and errorCallback are not run by this call.
     */
    public void fetchMemberInfo(boolean isFirstLogin, final CompletionCallback callback, final FailureCallback errorCallback) {
        try {
            UrlBuilder builder = new UrlBuilder().host(SdkProperties.getInstance().get("rewardhost")).port(SdkProperties.getInstance().get("rewardapiport")).path(SdkProperties.getInstance().get("rewardmemberinfo"));
            if (isFirstLogin) {
                builder.query("init", "true");
            }
            if (!memberInfoPending) {
                String url = builder.build();
                memberInfoPending = true;
                requestMemberInfo(url, callback, errorCallback);
            }
        } catch (InvalidUrlException e) {
            Log.w("RakutenRewardAction", "MemberInfo URL is invalid");
        }
    }

    private void requestMemberInfo(String url, CompletionCallback callback, FailureCallback errorCallback) {
        MemberInfoRequest request = new MemberInfoRequest(UUID.randomUUID().toString(), this, this, callback, errorCallback);
        pendingRequests.put(request.getId(), request);
        request.send(url, HttpMethod.GET, HeaderFactory.defaultHeaders());
    }

    /**
     * The response is handled in the MissionEventResponse branch of onRequestSuccess.
     */
    public void fetchMissionEvent() {
        try {
            String url = new UrlBuilder().host(SdkProperties.getInstance().get("rewardhost")).port(SdkProperties.getInstance().get("rewardapiport")).path(SdkProperties.getInstance().get("rewardmissionevent")).build();
            MissionEventRequest request = new MissionEventRequest(UUID.randomUUID().toString(), this, this);
            pendingRequests.put(request.getId(), request);
            request.send(url, HttpMethod.GET, HeaderFactory.defaultHeaders());
        } catch (InvalidUrlException e) {
            Log.w("RakutenRewardAction", "Mission Event URL is invalid");
        }
    }

    /**
     * The app listener, if one is set, is told first; the reward button manager is told in every
     * case. notifyUserUpdated below follows the same order.
     */
    private void notifyUnclaimedAchievement(MissionAchievementData achievementData) {
        if (RakutenReward.getInstance().getListener() != null) {
            RakutenReward.getInstance().getListener().onUnclaimedAchievement(achievementData);
        }
        RewardButtonManager.getInstance().onUnclaimedAchievement(achievementData);
    }

    private void notifyUserUpdated(RakutenRewardUser user) {
        if (RakutenReward.getInstance().getListener() != null) {
            RakutenReward.getInstance().getListener().onUserUpdated(user);
        }
        RewardButtonManager.getInstance().onUserUpdated(user);
    }

    /**
     * Opens the portal directly when member info exists for the reward host. Otherwise it fetches
     * member info and opens the portal from the success callback, with failure only logged.
     */
    public void openPortal() {
        if (UpdateListener.hasMemberInfo(SdkProperties.getInstance().get("rewardhost"))) {
            SessionManager.getInstance().openPortal();
        } else {
            fetchMemberInfo(false, RewardAction::openPortalNow, RewardAction::logPortalMemberInfoFailure);
        }
    }

    private static void openPortalNow() {
        SessionManager.getInstance().openPortal();
    }

    private static void logPortalMemberInfoFailure(int statusCode) {
        Log.w("RakutenRewardAction", "Failed to get memberinformation when opening portal");
    }

    /**
     * The user is stored on the reward singleton before notifying, so listeners that read it back
     * see the new value.
     */
    private void updateUser(RakutenRewardUser user) {
        RakutenReward.getInstance().setUser(user);
        notifyUserUpdated(user);
    }

    @Override
    public void onRequestSuccess(String requestId, JSONObject response) {
        ApiRequest request = pendingRequests.get(requestId);
        // Ids not in the map, already removed or never registered, are ignored.
        if (request != null) {
            if ((request instanceof MemberInfoRequest)) {
                // Cleared as soon as a member-info response is matched, so the next
                // fetchMemberInfo can send.
                memberInfoPending = false;
            }
            Object parsed = request.parseResponse(response);
            pendingRequests.remove(requestId);
            // From here, branching is on the type of the parsed result rather than the request.
            if ((parsed instanceof RakutenRewardUser)) {
                updateUser((RakutenRewardUser) parsed);
            } else if ((parsed instanceof PostActionResponse)) {
                RakutenRewardUser oldUser = RakutenReward.getInstance().getUser();
                PostActionResponse postActionResponse = (PostActionResponse) parsed;
                // newUser stays null when the response carries no member info, which skips the
                // user update below.
                RakutenRewardUser newUser = postActionResponse.getMemberInfo() != null ? postActionResponse.getMemberInfo().toUser() : null;
                // An achievement with present info is always reported to listeners. Only when the
                // present asks for notification is the session told, and with UI enabled a present
                // UI request is also sent.
                if (postActionResponse.isAchieved() && postActionResponse.getPresentInfo() != null) {
                    PresentInfo presentInfo = postActionResponse.getPresentInfo();
                    notifyUnclaimedAchievement(presentInfo.getAchievementData());
                    if (presentInfo.shouldNotify()) {
                        SessionManager.getInstance().onUnclaimedPresent(presentInfo);
                        if (RakutenReward.getInstance().isUiEnabled()) {
                            showPresentUi(presentInfo.getActionCode());
                        }
                    }
                }
                if (newUser != null) {
                    // The current achievements list is copied onto the new user so the comparison
                    // ignores it and the stored user keeps it. Storing and notifying happen only
                    // when the two users differ.
                    newUser.setAchievementsList(oldUser.getAchievementsList());
                    if (!oldUser.equals(newUser)) {
                        updateUser(newUser);
                    }
                }
                String actionCode;
                // The action code is taken from the present info when it has one, else from the
                // original log-action request.
                if (postActionResponse.getPresentInfo() != null && postActionResponse.getPresentInfo().getActionCode() != null) {
                    actionCode = postActionResponse.getPresentInfo().getActionCode();
                } else {
                    assert request instanceof LogActionRequest;
                    actionCode = ((LogActionRequest) request).getActionCode();
                }
                String invalidDetailsString = postActionResponse.getInvalidDetails() != null ? postActionResponse.getInvalidDetails().toString() : "";
                DebugLog.log("RakutenRewardAction", "LogAction with actioncode [" + actionCode + "] success. InvalidDetails [" + invalidDetailsString + "]");
                SessionManager.getInstance().onActionSucceeded(actionCode, postActionResponse.getInvalidDetails());
            } else if ((parsed instanceof AchievementList)) {
                RakutenRewardUser currentUser = RakutenReward.getInstance().getUser();
                // The current user object is changed in place, then stored again and broadcast
                // through updateUser.
                currentUser.setAchievementsList(((AchievementList) parsed).getAchievements());
                updateUser(currentUser);
            } else if ((parsed instanceof MissionEventResponse)) {
                // Events are stored on the mission event singleton before the session is told they
                // changed.
                RakutenMissionEvent.getInstance().updates(((MissionEventResponse) parsed).getEvents());
                SessionManager.getInstance().onMissionEventsUpdated();
            }
        }
    }

    @Override
    public void onRequestError(String requestId, RequestError error) {
        ApiRequest request = pendingRequests.get(requestId);
        if (request != null) {
            // Removed before branching, so each request id is handled at most once.
            pendingRequests.remove(requestId);
            if ((request instanceof MemberInfoRequest)) {
                Log.d("RakutenRewardAction", "MemberInfo Request Failed");
                memberInfoPending = false;
            } else if ((request instanceof LogActionRequest)) {
                LogActionRequest logActionRequest = (LogActionRequest) request;
                Log.w("RakutenRewardAction", "LogAction failed for actionCode [" + logActionRequest.getActionCode() + "]");
                int failCount = logActionRequest.getTryCount();
                // A retry re-runs checkLogAction, including the permission check, with the count
                // raised by one. Example: with the property at 3 and a first call at tryTimes 1,
                // failures at counts 1 and 2 retry, while the failure at count 3 calls
                // onActionFailed.
                if (failCount < Integer.parseInt(SdkProperties.getInstance().get("rewardactiontrytimes"))) {
                    checkLogAction(logActionRequest.getActionCode(), failCount + 1);
                } else {
                    Log.d("RakutenRewardAction", "Action Failed: " + failCount + " times");
                    SessionManager.getInstance().onActionFailed(logActionRequest.getActionCode());
                }
            } else {
                // Requests of any other type, such as mission list, mission event and present UI,
                // send their error through logClientError.
                boolean isClientError = request instanceof ClientErrorRequest;
                // A failed error report is not reported again.
                if (!isClientError) {
                    logClientError(error.toJson());
                }
            }
        }
    }

    private void sendLogAction(String actionCode, int tryCount) {
        // Holds the warning for a JSON failure and is replaced only for a bad URL; a successful
        // send returns before the warning is logged.
        String reason = "Claim post data is invalid";
        try {
            String url = new UrlBuilder()
                    .host(SdkProperties.getInstance().get("rewardhost"))
                    .port(SdkProperties.getInstance().get("rewardapiport"))
                    .path(SdkProperties.getInstance().get("rewardaction"))
                    .build();
            LogActionRequest request = new LogActionRequest(
                    UUID.randomUUID().toString(), this, this, null);
            // Try count and action code are stored on the request so the success and error
            // handlers can read them back.
            request.setTryCount(tryCount);
            request.setActionCode(actionCode);
            pendingRequests.put(request.getId(), request);

            JSONObject body = new JSONObject();
            body.put("actionCode", actionCode);
            body.put("sdkVersion", RakutenReward.getInstance().getVersion());
            body.put("deviceType", Integer.toString(RewardApp.getDeviceType()));
            // Uses action-specific headers built from the action code instead of the default
            // headers.
            request.sendWithBody(url, HttpMethod.POST, HeaderFactory.actionHeaders(actionCode), body.toString());
            return;
        } catch (InvalidUrlException e) {
            reason = "Action URL is invalid";
        } catch (JSONException e) {
        }
        Log.w("RakutenRewardAction", reason);
    }

    /**
     * The body's field name is read from the rewardactioncode property rather than fixed. Errors
     * are handled the same way as in sendLogAction.
     */
    public void showPresentUi(String actionCode) {
        String reason = "Present UI post data is invalid";
        try {
            String url = new UrlBuilder()
                    .host(SdkProperties.getInstance().get("rewardhost"))
                    .port(SdkProperties.getInstance().get("rewardapiport"))
                    .path(SdkProperties.getInstance().get("rewardpresentui"))
                    .build();
            PresentUiRequest request = new PresentUiRequest(
                    UUID.randomUUID().toString(), this, this);
            pendingRequests.put(request.getId(), request);

            JSONObject body = new JSONObject();
            body.put(SdkProperties.getInstance().get("rewardactioncode"), actionCode);
            request.sendWithBody(url, HttpMethod.POST, HeaderFactory.defaultHeaders(), body.toString());
            return;
        } catch (InvalidUrlException e) {
            reason = "Present UI log URL is invalid";
        } catch (JSONException e) {
        }
        Log.w("RakutenRewardAction", reason);
    }
}
