/*
 * Stateless Function1 shared through INSTANCE. invoke casts its argument to UnwrappedType,
 * throwing ClassCastException for anything else, and returns MemberRules.mapNode of it.
 */
package enhancement;

import kotlin.reflect.jvm.internal.impl.types.UnwrappedType;

import kotlin.jvm.functions.Function1;

class ClassifierDescriptorFunctionH1 implements Function1 {

    public static final ClassifierDescriptorFunctionH1 INSTANCE = new ClassifierDescriptorFunctionH1();

    public ClassifierDescriptorFunctionH1() {
    }

    @Override
    public Object invoke(final Object object) {
        return MemberRules.mapNode((UnwrappedType)object);
    }

}
