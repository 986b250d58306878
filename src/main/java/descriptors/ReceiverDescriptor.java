/*
 * Library callable descriptor narrowed to expose a source element and the library's
 * containing-declaration type, not the local one.
 */
package descriptors;

import types.Source;

public interface ReceiverDescriptor extends kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor {

    kotlin.reflect.jvm.internal.impl.descriptors.SourceElement getSource();

    @Override
    kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor getContainingDeclaration();
}
