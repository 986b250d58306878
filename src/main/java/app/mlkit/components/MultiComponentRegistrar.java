/*
 * Builds a new ComponentSet from every ComponentSet.Entry the container provides, on each create
 * call; the factory keeps no state, and its private constructor leaves INSTANCE as the one shared
 * factory.
 */
package app.mlkit.components;

import java.util.Set;

import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.ComponentContainer;

import mlkit.model.ComponentSet;

/** Factory for {@link ComponentSet}. */
public final class MultiComponentRegistrar implements ComponentFactory {

    public static final MultiComponentRegistrar INSTANCE = new MultiComponentRegistrar();

    private MultiComponentRegistrar() {}

    @Override
    public final Object create(ComponentContainer container) {
        Set entries = container.setOf(ComponentSet.Entry.class);
        return new ComponentSet(entries);
    }
}
