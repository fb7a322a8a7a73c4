package unnamed;

/**
 * The ad SDK's pool; passed to AdListenerHelper, which uses none of it.
 */
public interface SdkPoolAdapter {
}
