/*
 * Function1 binding two Strings. invoke casts its argument to RuleBuilder.ClassRules.FunctionRules
 * and returns EnhancementRules.rules$lambda$30 of both Strings, in order, then that object.
 */
package enhancement;

import kotlin.jvm.functions.Function1;

class StringPairBoundFunctionK0 implements Function1 {

    private final String first;
    private final String second;

    public StringPairBoundFunctionK0(final String first, final String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public Object invoke(final Object object) {
        return EnhancementRules.rules$lambda$30(this.first, this.second, (RuleBuilder.ClassRules.FunctionRules) object);
    }

}
