/*
 * Declaration view of a package by fully qualified name, exposing its fragments, a single
 * fragment, a member scope and an emptiness check.
 */
package descriptors;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.name.FqName;

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;

public interface PackageViewDescriptor extends DeclarationDescriptor {

    List<FqNamedDescriptor> getFragments();

    FqName getFqName();

    PackageFragmentDescriptor getFragment();

    MemberScope getMemberScope();

    boolean isEmpty();
}
