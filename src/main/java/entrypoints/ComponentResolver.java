package entrypoints;

import components.ComponentInstance;
import components.ComponentManager;

public final class ComponentResolver {

    /**
     * Unwraps ComponentManager holders recursively until a ComponentInstance is reached, then
     * casts it to componentClass.
     */
    public static <T> T resolve(final Object componentHolder, final Class<T> componentClass) {
        if (componentHolder instanceof ComponentInstance) {
            return componentClass.cast(componentHolder);
        } else if (componentHolder instanceof ComponentManager) {
            return resolve(((ComponentManager) componentHolder).getComponent(), componentClass);
        } else {
            // A null holder matches neither branch and fails here with NullPointerException from
            // getClass().
            throw new IllegalStateException(
                    String.format(
                            "Given component holder %s does not implement %s or %s",
                            componentHolder.getClass(), ComponentInstance.class, ComponentManager.class));

        }
    }

}
