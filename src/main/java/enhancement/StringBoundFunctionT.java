/*
 * Function1 binding one String. invoke casts its argument to RuleBuilder.ClassRules.FunctionRules
 * and returns EnhancementRules.rules$lambda$14 of the String and that object.
 */
package enhancement;

import kotlin.jvm.functions.Function1;

class StringBoundFunctionT implements Function1 {

    private final String name;

    public StringBoundFunctionT(final String name2) {
        this.name = name2;
    }

    @Override
    public Object invoke(final Object object) {
        return EnhancementRules.rules$lambda$14(this.name, (RuleBuilder.ClassRules.FunctionRules) object);
    }

}
