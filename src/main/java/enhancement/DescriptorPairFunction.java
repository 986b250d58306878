/*
 * Function1 that binds an Enhancer and a TypeValue. invoke casts its argument to Enhancer.Member
 * and calls Enhancer.applyMemberWithType with the owner, the TypeValue and then that member.
 */
package enhancement;

import kotlin.jvm.functions.Function1;

import typesystem.TypeValue;

class DescriptorPairFunction implements Function1 {

    private final Enhancer owner;
    private final TypeValue other;

    public DescriptorPairFunction(final Enhancer owner, final TypeValue other) {
        super();
        this.owner = owner;
        this.other = other;
    }

    @Override
    public Object invoke(final Object member) {
        return Enhancer.applyMemberWithType(this.owner, other, (Enhancer.Member) member);
    }
}
