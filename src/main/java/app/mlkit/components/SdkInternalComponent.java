/*
 * Component factory that returns a new MlKitThreadPool on each create call without reading the
 * container; INSTANCE is its only instance, as the constructor is private.
 */
package app.mlkit.components;

import com.google.mlkit.common.sdkinternal.MlKitThreadPool;

import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.ComponentContainer;

public final class SdkInternalComponent implements ComponentFactory {

    public static final SdkInternalComponent INSTANCE = new SdkInternalComponent();

    private SdkInternalComponent() {}

    @Override
    public final Object create(ComponentContainer container) {
        return new MlKitThreadPool();
    }
}
