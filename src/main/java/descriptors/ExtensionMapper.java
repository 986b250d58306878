/*
 * Stateless Function1 adapter, shared through INSTANCE, casting to DeclarationDescriptor and
 * delegating to DescriptorMappers.mapExtension.
 */
package descriptors;

import kotlin.jvm.functions.Function1;

class ExtensionMapper implements Function1 {

    public static final ExtensionMapper INSTANCE = new ExtensionMapper();

    public ExtensionMapper() {

    }

    @Override
    public Object invoke(Object descriptor) {
        return DescriptorMappers.mapExtension((DeclarationDescriptor) descriptor);
    }
}
