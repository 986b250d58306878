/*
 * Classifier identified by a fully qualified name, with a member scope and a package fragment as
 * its container.
 */
package descriptors;

import kotlin.reflect.jvm.internal.impl.name.FqName;

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;

public interface FqNamedDescriptor extends ClassifierDescriptor {
    MemberScope getMemberScope();
    PackageFragmentDescriptor getContainingDeclaration();
    FqName getFqName();
}
