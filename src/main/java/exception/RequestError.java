package exception;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A failed API request: the HTTP status (0 when no response arrived) and the failure message.
 */
public class RequestError extends Exception {
    private final int statusCode;
    private final String url;

    public RequestError(int statusCode, String message, String url) {
        super(message);
        this.statusCode = statusCode;
        this.url = url;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * The form in which a client error is reported to the reward API.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("statusCode", statusCode);
            json.put("message", String.valueOf(getMessage()));
            json.put("url", url);
        } catch (JSONException e) {
            // Keys are fixed and values plain, so put does not fail.
        }
        return json;
    }
}
