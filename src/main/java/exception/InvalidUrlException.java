/*
 * A checked exception that carries only its message, with no cause.
 */
package exception;

public class InvalidUrlException extends Exception {
    public InvalidUrlException(String message) {
        super(message);
    }
}
