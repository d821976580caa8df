package callback;

/**
 * Runs after a request's error has been handled, with the HTTP status (0 when there is none).
 */
public interface FailureCallback {
    void onFailure(int statusCode);
}
