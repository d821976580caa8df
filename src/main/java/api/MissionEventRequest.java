/*
 * Mission event request with no callbacks: results reach only the two listeners, and parseResponse
 * wraps the JSON as given.
 */
package api;

import callback.ErrorListener;
import callback.ResponseListener;

import model.MissionEventResponse;

import org.json.JSONObject;

public class MissionEventRequest extends ApiRequest {

    public MissionEventRequest(String id, ResponseListener responseListener, ErrorListener errorListener) {
        super(id, responseListener, errorListener, null, null);
    }

    @Override
    public Object parseResponse(JSONObject response) {
        return new MissionEventResponse(response);
    }
}
