package app.mlkit.components;

import app.components.ComponentFactory;
import app.components.ComponentRegistrarRef;

/** Factory for {@link com.google.mlkit.common.sdkinternal.b_2}. */
public final class ModelRunnerComponent implements ComponentFactory {

    public static final ModelRunnerComponent INSTANCE = new ModelRunnerComponent();

    private ModelRunnerComponent() {}

    @Override
    public final Object create(ComponentRegistrarRef container) {
        // a_2 is resolved from the container when this factory runs, not later.
        return new com.google.mlkit.common.sdkinternal.b_2(
                container.get(com.google.mlkit.common.sdkinternal.a_2.class));
    }
}
