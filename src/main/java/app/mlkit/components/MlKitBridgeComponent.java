package app.mlkit.components;

import com.google.mlkit.common.sdkinternal.MlKitContext;

import app.components.ComponentFactory;
import app.components.ComponentRegistrarRef;

import mlkit.bridge.SdkBridge;

/** Factory for {@link SdkBridge}. */
public final class MlKitBridgeComponent implements ComponentFactory {

    /**
     * Stateless singleton; every create() builds a new SdkBridge from the container's MlKitContext.
     */
    public static final MlKitBridgeComponent INSTANCE = new MlKitBridgeComponent();

    private MlKitBridgeComponent() {}

    @Override
    public final Object create(ComponentRegistrarRef container) {
        return new SdkBridge(container.get(MlKitContext.class));
    }
}
