package errorlog;

import api.ApiRequest;

import callback.ErrorListener;
import callback.ResponseListener;

import org.json.JSONObject;

/**
 * Reports an SDK error to the reward API; the response carries nothing to handle.
 */
public class ClientErrorRequest extends ApiRequest {

    public ClientErrorRequest(String id, ResponseListener responseListener, ErrorListener errorListener) {
        super(id, responseListener, errorListener, null, null);
    }

    @Override
    public Object parseResponse(JSONObject response) {
        return response;
    }
}
