/*
 * Stateless Function1 adapter, shared through INSTANCE, casting to DeclarationDescriptor and
 * delegating to DescriptorMappers.mapProperty.
 */
package descriptors;

import kotlin.jvm.functions.Function1;

class PropertyMapper implements Function1 {

    public static final PropertyMapper INSTANCE = new PropertyMapper();

    public PropertyMapper() {

    }

    @Override
    public Object invoke(Object descriptor) {
        return DescriptorMappers.mapProperty((DeclarationDescriptor) descriptor);
    }
}
