/*
 * Action logging request that reports through both listeners and an optional completion callback.
 * Failures reach only the error listener. The try count and action code ride along for callers to
 * set and read back.
 */
package api;

import callback.CompletionCallback;
import callback.ErrorListener;
import callback.ResponseListener;

import model.PostActionResponse;

import org.json.JSONObject;

public class LogActionRequest extends ApiRequest {

    /**
     * Starts at 0; only setTryCount changes it, and nothing here increments it.
     */
    private int tryCount;
    private String actionCode;

    public LogActionRequest(String id, ResponseListener responseListener, ErrorListener errorListener,
                            CompletionCallback callback) {
        // Null failure callback: onError skips the failure step for this request.
        super(id, responseListener, errorListener, callback, null);
    }

    @Override
    public Object parseResponse(JSONObject response) {
        return new PostActionResponse(response);
    }

    public int getTryCount() {
        return tryCount;
    }

    public void setTryCount(int tryCount) {
        this.tryCount = tryCount;
    }

    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }
}
