/*
 * Stateless Function1 shared through INSTANCE. invoke casts its argument to
 * CallableMemberDescriptor, throwing ClassCastException otherwise, and returns
 * MemberRules.mapOverridden of it.
 */
package enhancement;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;

import kotlin.jvm.functions.Function1;

class DescriptorMemberFunctionE1 implements Function1 {

    public static final DescriptorMemberFunctionE1 INSTANCE = new DescriptorMemberFunctionE1();

    public DescriptorMemberFunctionE1() {
    }

    @Override
    public Object invoke(final Object overridden) {
        return MemberRules.mapOverridden((CallableMemberDescriptor)overridden);
    }

}
