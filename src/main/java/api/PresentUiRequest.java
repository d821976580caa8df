package api;

import callback.ErrorListener;
import callback.ResponseListener;

import org.json.JSONObject;

/**
 * Tells the reward API that the present UI was shown; the response carries nothing to handle.
 */
public class PresentUiRequest extends ApiRequest {

    public PresentUiRequest(String id, ResponseListener responseListener, ErrorListener errorListener) {
        super(id, responseListener, errorListener, null, null);
    }

    @Override
    public Object parseResponse(JSONObject response) {
        return response;
    }
}
