/*
 * Declares a member-less interface; implementing classes need supply no methods.
 */
package unnamed;

public interface EventStoreProvider {
}
