/*
 * Function1 binding one String. invoke casts its argument to RuleBuilder.ClassRules.FunctionRules,
 * throwing otherwise, and returns EnhancementRules.rules$lambda$15 of the String and that object.
 */
package enhancement;

import kotlin.jvm.functions.Function1;

class StringBoundFunctionU implements Function1 {

    private final String attribute;

    public StringBoundFunctionU(final String attribute) {
        this.attribute = attribute;
    }

    @Override
    public Object invoke(final Object object) {
        return EnhancementRules.rules$lambda$15(this.attribute, (RuleBuilder.ClassRules.FunctionRules) object);
    }

}
