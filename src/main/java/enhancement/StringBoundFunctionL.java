/*
 * Function1 binding one String. invoke casts its argument to RuleBuilder.ClassRules.FunctionRules
 * and returns EnhancementRules.rules$lambda$6 of both.
 */
package enhancement;

import kotlin.jvm.functions.Function1;

class StringBoundFunctionL implements Function1 {

    private final String name;

    public StringBoundFunctionL(final String name) {
        this.name = name;
    }

    @Override
    public Object invoke(final Object object) {
        return EnhancementRules.rules$lambda$6(this.name, (RuleBuilder.ClassRules.FunctionRules) object);
    }

}
