package descriptors;

import java.util.Collection;

import kotlin.reflect.jvm.internal.impl.name.FqName;

public interface PackageFragmentProvider extends FragmentProvider {

    /**
     * @param fqName package FQ name to check
     */
    boolean isPackageEmpty(FqName fqName);

    /**
     * Appends to the caller's collection instead of returning one, so results from several calls
     * can be gathered together.
     */
    void collectFragments(FqName fqName, Collection<FqNamedDescriptor> result);
}
