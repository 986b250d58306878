/*
 * Function1 binding one String. invoke casts its argument to RuleBuilder.ClassRules.FunctionRules
 * and returns EnhancementRules.rules$lambda$41 of the String and that object.
 */
package enhancement;

import kotlin.jvm.functions.Function1;

class StringBoundFunctionG0 implements Function1 {

    private final String attrName;

    public StringBoundFunctionG0(final String attrName) {
        this.attrName = attrName;
    }

    @Override
    public Object invoke(final Object object) {
        return EnhancementRules.rules$lambda$41(this.attrName, (RuleBuilder.ClassRules.FunctionRules) object);
    }

}
