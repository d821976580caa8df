/*
 * Member info request whose parsing has side effects: before building the user model it updates
 * the shared configuration and notifies the update listener. Both completion and failure callbacks
 * pass through to the base class.
 */
package api;

import callback.CompletionCallback;
import callback.ErrorListener;
import callback.FailureCallback;
import callback.ResponseListener;

import jp.co.valvilio.reward.rewardsdk.api.config.RewardConfiguration;

import listener.UpdateListener;

import model.MemberInfo;

import org.json.JSONObject;

/**
 * Fetches the member's points and state, and the SDK configuration that comes with them.
 */
public class MemberInfoRequest extends ApiRequest {

    public MemberInfoRequest(String id, ResponseListener responseListener, ErrorListener errorListener,
                             CompletionCallback callback, FailureCallback errorCallback) {
        super(id, responseListener, errorListener, callback, errorCallback);
    }

    @Override
    public Object parseResponse(JSONObject response) {
        // optBoolean yields false when the key is absent or not a boolean.
        RewardConfiguration.getInstance().setClienterror(response.optBoolean("clienterror"));
        // Uses the host of the url this request was sent to, set by the send that produced this
        // response.
        UpdateListener.onMemberInfoUpdated(getHost());
        return new MemberInfo(response).toUser();
    }
}
