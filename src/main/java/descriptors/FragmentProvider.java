package descriptors;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;

import markers.CallbackAnnotation;

import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.Name;

/**
 * Both methods take a package FQ name. getSubPackages returns only the names the filter accepts.
 */
public interface FragmentProvider {

    /**
     * @param fqName package FQ name
     */
    @CallbackAnnotation
    List<FqNamedDescriptor> getFragments(FqName fqName);

    /**
     * @param fqName package FQ name
     * @param nameFilter filter for the name of the packages
     */
    Collection<FqName> getSubPackages(FqName fqName, Function1<? super Name, Boolean> nameFilter);
}
