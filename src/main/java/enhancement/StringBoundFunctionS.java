/*
 * Function1 binding one String. invoke casts its argument to RuleBuilder.ClassRules.FunctionRules
 * and returns EnhancementRules.rules$lambda$13 of the String and that object.
 */
package enhancement;

import kotlin.jvm.functions.Function1;

class StringBoundFunctionS implements Function1 {

    private final String name2;

    public StringBoundFunctionS(final String name2) {
        this.name2 = name2;
    }

    @Override
    public Object invoke(final Object object) {
        return EnhancementRules.rules$lambda$13(this.name2, (RuleBuilder.ClassRules.FunctionRules) object);
    }

}
