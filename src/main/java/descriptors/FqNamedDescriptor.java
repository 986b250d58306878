package descriptors;

import names.FqName;

import scopes.MemberScope;

public interface FqNamedDescriptor extends ClassifierDescriptor {
    MemberScope getMemberScope();
    /**
     * Narrows the declared parent type to PackageFragmentDescriptor.
     */
    PackageFragmentDescriptor getContainingDeclaration();
    FqName getFqName();
}
