/*
 * Parameter of a callable reporting its position through getIndex, whether it declares a default
 * value, crossinline and noinline flags and a vararg element type. getOriginal and
 * getOverriddenDescriptors narrow results to this type. copy takes a new owner, name and index for
 * the resulting parameter.
 */
package descriptors;

import java.util.Collection;

import kotlin.reflect.jvm.internal.impl.name.Name;

import types.Source;

public interface ValueParameterDescriptor extends ReceiverParameter, CallableDescriptor {

    kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor getContainingDeclaration();

    ValueParameterDescriptor getOriginal();

    @Override
    Collection<ValueParameterDescriptor> getOverriddenDescriptors();

    int getIndex();

    boolean declaresDefaultValue();

    boolean isCrossinline();

    boolean isNoinline();

    Source getVarargElementType();

    ValueParameterDescriptor copy(
            kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor newOwner, Name newName, int newIndex);
}
