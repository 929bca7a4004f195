/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.model;

import java.util.HashMap;
import java.util.Map;

/** The IDE's services, one instance each, made on first request. */
public final class SingletonProvider {
    private static final Map<Class<?>, Object> SINGLETONS = new HashMap<Class<?>, Object>();

    private SingletonProvider() {
    }

    /** The instance of the service class, or null when it cannot be made. */
    public static synchronized <T> T find(Class<T> type) {
        Object singleton = SINGLETONS.get(type);
        if (singleton == null) {
            try {
                singleton = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                return null;
            }
            SINGLETONS.put(type, singleton);
        }
        return type.cast(singleton);
    }
}
