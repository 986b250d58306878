package app.mlkit.components;

import com.google.mlkit.common.sdkinternal.ExecutorSelector;
import com.google.mlkit.common.sdkinternal.MlKitThreadPool;

import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.ComponentContainer;

public final class CommonComponentRegistrar implements ComponentFactory {

    public static final CommonComponentRegistrar INSTANCE = new CommonComponentRegistrar();

    private CommonComponentRegistrar() {}

    @Override
    public final Object create(ComponentContainer container) {
        // Hands over a provider, not an instance, so MlKitThreadPool is only resolved when that provider is
        // used.
        return new ExecutorSelector(container.getProvider(MlKitThreadPool.class));
    }
}
