/*
 * Stateless Function1 shared through INSTANCE. invoke casts its argument to UnwrappedType,
 * throwing ClassCastException otherwise, and returns the result of MemberRules.mapNodeValue on it.
 */
package enhancement;

import kotlin.reflect.jvm.internal.impl.types.UnwrappedType;

import kotlin.jvm.functions.Function1;

class ClassifierDescriptorFunctionI1 implements Function1 {

    public static final ClassifierDescriptorFunctionI1 INSTANCE = new ClassifierDescriptorFunctionI1();

    public ClassifierDescriptorFunctionI1() {
        super();
    }

    @Override
    public Object invoke(final Object object) {
        return MemberRules.mapNodeValue((UnwrappedType)object);
    }
}
