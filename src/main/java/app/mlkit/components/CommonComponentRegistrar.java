package app.mlkit.components;

import com.google.mlkit.common.sdkinternal.j_2;

import app.components.ComponentFactory;
import app.components.ComponentRegistrarRef;

public final class CommonComponentRegistrar implements ComponentFactory {

    public static final CommonComponentRegistrar INSTANCE = new CommonComponentRegistrar();

    private CommonComponentRegistrar() {}

    @Override
    public final Object create(ComponentRegistrarRef container) {
        // Hands over a provider, not an instance, so j_2 is only resolved when that provider is
        // used.
        return new com.google.mlkit.common.sdkinternal.d_2(container.getProvider(j_2.class));
    }
}
