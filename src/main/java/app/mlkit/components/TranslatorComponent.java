package app.mlkit.components;

import com.google.mlkit.common.sdkinternal.MlKitContext;

import mlkit.common.MlKitCommonHolder;

import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.ComponentContainer;

public final class TranslatorComponent implements ComponentFactory {

    public static final TranslatorComponent INSTANCE = new TranslatorComponent();

    private TranslatorComponent() {}

    @Override
    public final Object create(ComponentContainer container) {
        // Uses the same MlKitContext dependency as the SdkBridge factory; each call builds a new holder.
        return new MlKitCommonHolder(container.get(MlKitContext.class));
    }
}
