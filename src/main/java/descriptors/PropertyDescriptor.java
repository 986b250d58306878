/*
 * Property contract joining the library's callable member descriptor with local member flags. It
 * exposes getter, setter, context receivers, backing and delegate fields, and substitution through
 * a type substitutor. getOriginal and getOverriddenDescriptors narrow their results to
 * PropertyDescriptor.
 */
package descriptors;

import java.util.Collection;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ReceiverParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;

public interface PropertyDescriptor
        extends CallableMemberDescriptor, MemberDescriptor {

    PropertyGetterDescriptor getGetter();

    PropertySetterDescriptor getSetter();

    @Override
    Collection<? extends PropertyDescriptor> getOverriddenDescriptors();

    List<ReceiverParameterDescriptor> getContextReceiverParameters();

    PropertyDescriptor substitute(TypeSubstitutor substitutor);

    PropertyDescriptor getOriginal();

    FieldDescriptor getBackingField();

    FieldDescriptor getDelegateField();
}
