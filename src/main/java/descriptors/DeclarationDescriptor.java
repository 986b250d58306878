/*
 * Root declaration contract: a named, annotated element with an original, a container and visitor
 * dispatch through accept.
 */
package descriptors;

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotated;

public interface DeclarationDescriptor extends NamedDescriptor, Annotated {

    DeclarationDescriptor getOriginal();

    DeclarationDescriptor getContainingDeclaration();

    <R, D> R accept(DescriptorVisitor<R, D> visitor, D data);
}
