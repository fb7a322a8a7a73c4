package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The components of one FirebaseApp, looked up by their class.
 */
public class ComponentContainer {
    public final Map<Class<?>, Object> components = new HashMap<>();

    public <T> T get(Class<T> type) {
        return type.cast(components.get(type));
    }
}
