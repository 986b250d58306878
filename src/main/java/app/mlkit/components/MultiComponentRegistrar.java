package app.mlkit.components;

import java.util.Set;

import app.components.ComponentFactory;
import app.components.ComponentRegistrarRef;

import mlkit.model.ComponentSet;

/** Factory for {@link ComponentSet}. */
public final class MultiComponentRegistrar implements ComponentFactory {

    public static final MultiComponentRegistrar INSTANCE = new MultiComponentRegistrar();

    private MultiComponentRegistrar() {}

    @Override
    public final Object create(ComponentRegistrarRef container) {
        // Gathers every ComponentSet.Entry contributed to the container, such as the one
        // RegistrarDependencyComponent creates.
        Set entries = container.getSet(ComponentSet.Entry.class);
        return new ComponentSet(entries);
    }
}
