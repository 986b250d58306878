package descriptors;

import kotlin.reflect.jvm.internal.impl.name.FqName;

/**
 * The sub-package lookups that FunctionMapper and TypeAliasMapper hand on as Function1: the FQ
 * name of a package fragment, and whether one package is a direct sub-package of another.
 */
class MemberMappers {

    /**
     * True when fqId is not the root package and its parent is fqName.
     */
    static boolean mapFunction(FqName fqName, FqName fqId) {
        return !fqId.isRoot() && fqId.parent().equals(fqName);
    }

    /**
     * The package FQ name of the fragment.
     */
    static FqName mapTypeAlias(FqNamedDescriptor fragment) {
        return fragment.getFqName();
    }
}
