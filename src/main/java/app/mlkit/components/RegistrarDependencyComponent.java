/*
 * Contributes one ComponentSet.Entry pairing ComponentType with a provider of MlKitCommonHolder,
 * so the holder is resolved only when that provider is used; entries of this type are what
 * MultiComponentRegistrar gathers.
 */
package app.mlkit.components;

import mlkit.common.MlKitCommonHolder;

import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.ComponentContainer;

import mlkit.model.ComponentSet;
import mlkit.model.ComponentType;

public final class RegistrarDependencyComponent implements ComponentFactory {

    public static final RegistrarDependencyComponent INSTANCE = new RegistrarDependencyComponent();

    private RegistrarDependencyComponent() {}

    @Override
    public final Object create(ComponentContainer container) {
        return new ComponentSet.Entry(ComponentType.class, container.getProvider(MlKitCommonHolder.class));
    }
}
