/*
 * Function1 that binds an Enhancer and one of its Member values. Each invoke passes the argument,
 * uncast, together with both bound values to Enhancer.applyMember and returns the result.
 */
package enhancement;

import kotlin.jvm.functions.Function1;

class DescriptorBoundFunctionA implements Function1 {

    private final Enhancer owner;
    private final Enhancer.Member member;

    public DescriptorBoundFunctionA(Enhancer owner, Enhancer.Member member) {
        super();
        this.owner = owner;
        this.member = member;
    }

    @Override
    public Object invoke(final Object descriptor) {
        return Enhancer.applyMember(this.owner, this.member, descriptor);
    }
}
