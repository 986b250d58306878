/*
 * Stateless Function1 shared through INSTANCE. invoke casts its argument to
 * CallableMemberDescriptor, throwing ClassCastException otherwise, and returns
 * MemberRules.mapCallable of it.
 */
package enhancement;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;

import kotlin.jvm.functions.Function1;

class DescriptorMemberFunctionG1 implements Function1 {

    public static final DescriptorMemberFunctionG1 INSTANCE = new DescriptorMemberFunctionG1();

    public DescriptorMemberFunctionG1() {
    }

    @Override
    public Object invoke(final Object overridden) {
        return MemberRules.mapCallable((CallableMemberDescriptor)overridden);
    }

}
