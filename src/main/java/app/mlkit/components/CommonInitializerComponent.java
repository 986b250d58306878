package app.mlkit.components;

import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.ComponentContainer;

public final class CommonInitializerComponent implements ComponentFactory {

    public static final CommonInitializerComponent INSTANCE = new CommonInitializerComponent();

    private CommonInitializerComponent() {}

    @Override
    public final Object create(ComponentContainer container) {
        // Returns what Cleaner.create() yields instead of constructing one; the container is not used.
        return com.google.mlkit.common.sdkinternal.Cleaner.create();
    }
}
