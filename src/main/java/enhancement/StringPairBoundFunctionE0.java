/*
 * Function1 binding two Strings. invoke casts its argument to RuleBuilder.ClassRules.FunctionRules
 * and returns EnhancementRules.rules$lambda$25 of both Strings, in order, then that object.
 */
package enhancement;

import kotlin.jvm.functions.Function1;

class StringPairBoundFunctionE0 implements Function1 {

    private final String lName;
    private final String lValue;

    public StringPairBoundFunctionE0(final String lName, final String lValue) {
        this.lName = lName;
        this.lValue = lValue;
    }

    @Override
    public Object invoke(final Object object) {
        return EnhancementRules.rules$lambda$25(this.lName, this.lValue, (RuleBuilder.ClassRules.FunctionRules) object);
    }

}
