/*
 * Stateless Function1 adapter, shared through INSTANCE, casting to DeclarationDescriptor and
 * delegating to DescriptorMappers.mapReceiver.
 */
package descriptors;

import kotlin.jvm.functions.Function1;

class ReceiverMapper implements Function1 {

    public static final ReceiverMapper INSTANCE = new ReceiverMapper();

    public ReceiverMapper() {

    }

    @Override
    public Object invoke(Object descriptor) {
        return DescriptorMappers.mapReceiver((DeclarationDescriptor) descriptor);
    }
}
