/*
 * Function1 that holds one ValueParameterDescriptor. For each CallableMemberDescriptor passed to
 * invoke, it returns MemberRules.mapForOwner with the held descriptor first and the argument
 * second; any other argument type throws ClassCastException.
 */
package enhancement;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;

import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor;
import kotlin.jvm.functions.Function1;

class DescriptorBoundFunctionF1 implements Function1 {

    private final ValueParameterDescriptor descriptor;

    public DescriptorBoundFunctionF1(final ValueParameterDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public Object invoke(final Object object) {
        return MemberRules.mapForOwner(this.descriptor, (CallableMemberDescriptor)object);
    }

}
