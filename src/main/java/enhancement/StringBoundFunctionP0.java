/*
 * Function1 binding one String. invoke casts its argument to RuleBuilder.ClassRules.FunctionRules
 * and returns EnhancementRules.rules$lambda$35 of the String and that object.
 */
package enhancement;

import kotlin.jvm.functions.Function1;

class StringBoundFunctionP0 implements Function1 {

    private final String name;

    public StringBoundFunctionP0(final String name) {
        this.name = name;
    }

    @Override
    public Object invoke(final Object object) {
        return EnhancementRules.rules$lambda$35(this.name, (RuleBuilder.ClassRules.FunctionRules) object);
    }

}
