/*
 * An unchecked exception for database errors, with an optional cause.
 */
package unnamed;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
