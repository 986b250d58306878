package app.mlkit.components;

import mlkit.common.MlKitCommonHolder;

import app.components.ComponentFactory;
import app.components.ComponentRegistrarRef;

import mlkit.model.ComponentSet;
import mlkit.model.ComponentType;

public final class RegistrarDependencyComponent implements ComponentFactory {

    public static final RegistrarDependencyComponent INSTANCE = new RegistrarDependencyComponent();

    private RegistrarDependencyComponent() {}

    @Override
    public final Object create(ComponentRegistrarRef container) {
        // Publishes MlKitCommonHolder under ComponentType through a provider, so the holder is
        // resolved lazily when the set is used.
        return new ComponentSet.Entry(ComponentType.class, container.getProvider(MlKitCommonHolder.class));
    }
}
