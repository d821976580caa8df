/*
 * Subclasses are built with a request id, two listeners and optional callbacks. A call to send or
 * sendWithBody then adds a Volley JsonRequest to the shared queue from SessionManager. The raw
 * response bytes are decoded as UTF-8 JSON. On success the response listener runs, then the
 * completion callback. On an error the error listener runs, then the failure callback with the
 * HTTP status. The url of the latest send is kept for getHost and for error reports; parseResponse
 * is never called here and is left to callers.
 */
package api;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import callback.CompletionCallback;
import callback.ErrorListener;
import callback.FailureCallback;
import callback.ResponseListener;

import exception.RequestError;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

/**
 * One reward API call over Volley. The listeners hear the result first, keyed by the request id;
 * then the completion or failure callback, if any, runs.
 */
public abstract class ApiRequest {

    /**
     * Passed with every listener call, so one listener can tell apart several requests in flight.
     */
    private final String id;
    private final ResponseListener responseListener;
    private final ErrorListener errorListener;
    private final CompletionCallback completionCallback;
    private final FailureCallback failureCallback;
    /**
     * Set by each send; getHost and error reports read it, so they make sense only after a send.
     */
    private String url;

    protected ApiRequest(String id, ResponseListener responseListener, ErrorListener errorListener,
                         CompletionCallback completionCallback, FailureCallback failureCallback) {
        this.id = id;
        this.responseListener = responseListener;
        this.errorListener = errorListener;
        this.completionCallback = completionCallback;
        this.failureCallback = failureCallback;
    }

    public String getId() {
        return id;
    }

    /**
     * The host the request was sent to.
     */
    protected String getHost() {
        return Uri.parse(url).getHost();
    }

    /**
     * Turns the response into the SDK's model object.
     */
    public abstract Object parseResponse(JSONObject response);

    public void send(String url, HttpMethod method, Map<String, String> headers) {
        // A null body makes the JsonRequest carry no request body, as a plain GET needs.
        sendWithBody(url, method, headers, null);
    }

    public void sendWithBody(String url, HttpMethod method, final Map<String, String> headers, String body) {
        this.url = url;
        // The headers parameter is final so the anonymous request can return it from getHeaders.
        JsonRequest<JSONObject> request = new JsonRequest<JSONObject>(method.getVolleyMethod(), url, body, this::onSuccess, this::onError) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    String json = new String(response.data, StandardCharsets.UTF_8);
                    // Any bytes that parse as a JSON object succeed; a JSON array or plain text
                    // throws JSONException.
                    return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
                } catch (JSONException e) {
                    // A ParseError built from an exception has no network response, so onError
                    // reports status 0 for it.
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }
        };
        // With caching off, every send goes to the network and no stale answer reaches the
        // listeners.
        request.setShouldCache(false);
        SessionManager.getInstance().getRequestQueue().add(request);
    }

    private void onSuccess(JSONObject response) {
        responseListener.onRequestSuccess(id, response);
        if (completionCallback != null) {
            completionCallback.onComplete();
        }
    }

    private void onError(VolleyError error) {
        // Status is 0 when Volley got no HTTP response, for example on a timeout, no connection or
        // the parse error above.
        int status = error.networkResponse != null ? error.networkResponse.statusCode : 0;
        // The message is the error's toString, and the url is the one the failed request used.
        errorListener.onRequestError(id, new RequestError(status, String.valueOf(error), url));
        if (failureCallback != null) {
            failureCallback.onFailure(status);
        }
    }
}
