package unnamed;

/**
 * The pool that owns an ad wrapper; it receives the wrapper's errors.
 */
public interface ParentPoolAdapter {
    void handleError(Exception error);
}
