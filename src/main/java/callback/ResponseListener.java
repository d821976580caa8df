/*
 * Receives a successful request's id with its response as a JSONObject.
 */
package callback;

import org.json.JSONObject;

public interface ResponseListener {
    void onRequestSuccess(String requestId, JSONObject response);
}
