package descriptors;

import types.Source;

public interface ReceiverDescriptor extends kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor {

    Source getSource();

    /**
     * Re-declares the containing declaration with the DeclarationDescriptor return type.
     */
    @Override
    DeclarationDescriptor getContainingDeclaration();
}
