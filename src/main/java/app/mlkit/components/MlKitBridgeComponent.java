package app.mlkit.components;

import com.google.mlkit.common.sdkinternal.MlKitContext;

import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.ComponentContainer;

import com.google.mlkit.common.sdkinternal.model.ModelFileHelper;

/** Factory for {@link ModelFileHelper}. */
public final class MlKitBridgeComponent implements ComponentFactory {

    /**
     * Stateless singleton; every create() builds a new ModelFileHelper from the container's MlKitContext.
     */
    public static final MlKitBridgeComponent INSTANCE = new MlKitBridgeComponent();

    private MlKitBridgeComponent() {}

    @Override
    public final Object create(ComponentContainer container) {
        return new ModelFileHelper(container.get(MlKitContext.class));
    }
}
