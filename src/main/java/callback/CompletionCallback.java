package callback;

/**
 * Runs after a request's response has been handled.
 */
public interface CompletionCallback {
    void onComplete();
}
