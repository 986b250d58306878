package mlkit.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The components contributed to the ML Kit container as {@link Entry} items, looked up by the type
 * each one is published under.
 */
public final class ComponentSet {

    private final Map<Class<?>, Object> providers = new HashMap<>();

    /**
     * Entries of other kinds in the set are ignored; a later entry for the same type replaces an
     * earlier one.
     */
    public ComponentSet(Set<?> entries) {
        for (Object entry : entries) {
            if (entry instanceof Entry) {
                providers.put(((Entry) entry).type, ((Entry) entry).provider);
            }
        }
    }

    /**
     * The provider published under the type, or null.
     */
    public Object getProvider(Class<?> type) {
        return providers.get(type);
    }

    /**
     * One component: the type it is published under and the provider that resolves it.
     */
    public static final class Entry {
        final Class<?> type;
        final Object provider;

        public Entry(Class<?> type, Object provider) {
            this.type = type;
            this.provider = provider;
        }
    }
}
