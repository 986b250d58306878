package app.mlkit.components;

import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.ComponentContainer;

/** Factory for {@link com.google.mlkit.common.sdkinternal.CloseGuard.Factory}. */
public final class ModelRunnerComponent implements ComponentFactory {

    public static final ModelRunnerComponent INSTANCE = new ModelRunnerComponent();

    private ModelRunnerComponent() {}

    @Override
    public final Object create(ComponentContainer container) {
        // Cleaner is resolved from the container when this factory runs, not later.
        return new com.google.mlkit.common.sdkinternal.CloseGuard.Factory(
                container.get(com.google.mlkit.common.sdkinternal.Cleaner.class));
    }
}
