/*
 * Resolves a Hilt component of the requested type from a holder. Each recursive call unwraps one
 * level of component manager until a component itself is found.
 */
package entrypoints;

import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.GeneratedComponentManager;

public final class ComponentResolver {

    /**
     * Unwraps GeneratedComponentManager holders recursively until a GeneratedComponent is reached, then
     * casts it to componentClass.
     */
    public static <T> T resolve(final Object componentHolder, final Class<T> componentClass) {
        if (componentHolder instanceof GeneratedComponent) {
            return componentClass.cast(componentHolder);
        } else if (componentHolder instanceof GeneratedComponentManager) {
            return resolve(((GeneratedComponentManager) componentHolder).generatedComponent(), componentClass);
        } else {
            // Reached for any other holder type. A null holder fails both instanceof checks and
            // then throws NullPointerException from getClass() rather than this exception.
            throw new IllegalStateException(
                    String.format(
                            "Given component holder %s does not implement %s or %s",
                            componentHolder.getClass(), GeneratedComponent.class, GeneratedComponentManager.class));

        }
    }

}
