package unnamed;

/**
 * Builds ad wrappers; passed to AdWrapperBase, which uses none of it.
 */
public interface AdapterConstructor {
}
