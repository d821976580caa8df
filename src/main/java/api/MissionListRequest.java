/*
 * Mission list request: results go to the listeners and an optional completion callback; errors
 * get no failure callback. parseResponse wraps the whole JSON object as an AchievementList.
 */
package api;

import callback.CompletionCallback;
import callback.ErrorListener;
import callback.ResponseListener;

import model.AchievementList;

import org.json.JSONObject;

public class MissionListRequest extends ApiRequest {

    public MissionListRequest(String id, ResponseListener responseListener, ErrorListener errorListener,
                              CompletionCallback callback) {
        super(id, responseListener, errorListener, callback, null);
    }

    @Override
    public Object parseResponse(JSONObject response) {
        return new AchievementList(response);
    }
}
