/*
 * Function1 binding two Strings. invoke casts its argument to RuleBuilder.ClassRules.FunctionRules
 * and returns EnhancementRules.rules$lambda$22 called with both Strings, in constructor order, and
 * then that object.
 */
package enhancement;

import kotlin.jvm.functions.Function1;

class StringPairBoundFunctionB0 implements Function1 {

    private final String attributeName;
    private final String attributeValue;

    public StringPairBoundFunctionB0(final String attributeName, final String attributeValue) {
        this.attributeName = attributeName;
        this.attributeValue = attributeValue;
    }

    @Override
    public Object invoke(final Object object) {
        return EnhancementRules.rules$lambda$22(this.attributeName, this.attributeValue, (RuleBuilder.ClassRules.FunctionRules) object);
    }

}
