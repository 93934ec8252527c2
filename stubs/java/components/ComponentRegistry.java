// Stand-in for the Firebase component registry that FirebaseApp keeps (not served in this form):
// holds the one instance of each component the app looks up, here the dynamic-links service.
package components;

import app.eltanor.FirebaseDynamicLinks;
import linkdata.DynamicLinksImpl;

import java.util.HashMap;
import java.util.Map;

public class ComponentRegistry {
    private static final ComponentRegistry INSTANCE = new ComponentRegistry();
    private final Map<Class<?>, Object> components = new HashMap<>();

    private ComponentRegistry() {
        components.put(FirebaseDynamicLinks.class, new DynamicLinksImpl());
    }

    public static ComponentRegistry getInstance() {
        return INSTANCE;
    }

    public <T> T get(Class<T> type) {
        return type.cast(components.get(type));
    }
}
