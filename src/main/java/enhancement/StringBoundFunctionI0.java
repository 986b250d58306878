/*
 * Function1 binding one String. invoke casts its argument to RuleBuilder.ClassRules.FunctionRules,
 * throwing otherwise, and returns EnhancementRules.rules$lambda$28 of the String and that object.
 */
package enhancement;

import kotlin.jvm.functions.Function1;

class StringBoundFunctionI0 implements Function1 {

    private final String attrName;

    public StringBoundFunctionI0(final String attrName) {
        super();
        this.attrName = attrName;
    }

    @Override
    public Object invoke(final Object object) {
        return EnhancementRules.rules$lambda$28(this.attrName, (RuleBuilder.ClassRules.FunctionRules) object);
    }
}
