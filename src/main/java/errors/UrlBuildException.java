/*
 * A checked exception that carries only its message, with no cause.
 */
package errors;

public class UrlBuildException extends Exception {
    public UrlBuildException(String message) {
        super(message);
    }
}
