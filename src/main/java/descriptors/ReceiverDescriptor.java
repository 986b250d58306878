package descriptors;

import kotlin.reflect.jvm.internal.impl.descriptors.a_2;

import types.Source;

public interface ReceiverDescriptor extends a_2 {

    Source getSource();

    /**
     * Re-declares the containing declaration with the DeclarationDescriptor return type.
     */
    @Override
    DeclarationDescriptor getContainingDeclaration();
}
