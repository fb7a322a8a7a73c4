package unnamed;

/**
 * Coordinates a fragment transition; ListDispatchRunnable takes one but uses none of it.
 */
public interface TransitionCoordinator {
}
