/*
 * Receives a failed request's id and its RequestError.
 */
package callback;

import exception.RequestError;

public interface ErrorListener {
    void onRequestError(String requestId, RequestError error);
}
