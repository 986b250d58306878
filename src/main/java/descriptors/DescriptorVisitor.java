/*
 * Double-dispatch visitor over descriptors: each method receives one descriptor kind plus a
 * caller-chosen data value of type D and returns R. One traversal can therefore compute results of
 * any type without casts. Function and variable visits take the library's descriptor types rather
 * than local ones.
 */
package descriptors;

import kotlin.reflect.jvm.internal.impl.descriptors.VariableDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor;

public interface DescriptorVisitor<R,D> {

    R visitFqNamed(FqNamedDescriptor fragment, D data);

    R visitPackageView(PackageViewDescriptor fpd, D arg);

    R visitPackageFragment(PackageFragmentDescriptor fragment, D data);

    R visitClass(ClassDescriptor classOrObject, D data);

    R visitTypeParameter(TypeParameterDescriptor typeParameter, D data);

    R visitFunction(FunctionDescriptor function, D data);

    R visitProperty(PropertyDescriptor property, D data);

    R visitPropertyGetter(PropertyGetterDescriptor getter, D data);

    R visitPropertySetter(PropertySetterDescriptor setter, D data);

    R visitConstructor(ConstructorDescriptor constructor, D data);

    R visitValueParameter(ValueParameterDescriptor valueParameterDescriptor, D data);

    R visitVariable(VariableDescriptor variableDescriptor, D data);

    R visitScript(ScriptDescriptor scriptDescriptor, D data);
}
