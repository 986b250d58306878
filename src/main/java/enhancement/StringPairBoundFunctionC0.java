/*
 * Function1 binding two Strings. invoke casts its argument to RuleBuilder.ClassRules.FunctionRules
 * and returns EnhancementRules.rules$lambda$23 called with both Strings, in constructor order,
 * then that object.
 */
package enhancement;

import kotlin.jvm.functions.Function1;

class StringPairBoundFunctionC0 implements Function1 {

    private final String attribute1;
    private final String attribute2;

    public StringPairBoundFunctionC0(final String attribute1, final String attribute2) {
        this.attribute1 = attribute1;
        this.attribute2 = attribute2;
    }

    @Override
    public Object invoke(final Object object) {
        return EnhancementRules.rules$lambda$23(this.attribute1, this.attribute2, (RuleBuilder.ClassRules.FunctionRules) object);
    }

}
