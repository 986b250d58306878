/*
 * Function1 binding two Strings. invoke casts its argument to RuleBuilder.ClassRules.FunctionRules
 * and returns EnhancementRules.rules$lambda$24 called with both Strings, in constructor order, and
 * then that object.
 */
package enhancement;

import kotlin.jvm.functions.Function1;

class StringPairBoundFunctionD0 implements Function1 {

    private final String attributeName;
    private final String attributeValue;

    public StringPairBoundFunctionD0(final String attributeName, final String attributeValue) {
        this.attributeName = attributeName;
        this.attributeValue = attributeValue;
    }

    @Override
    public Object invoke(final Object object) {
        return EnhancementRules.rules$lambda$24(this.attributeName, this.attributeValue, (RuleBuilder.ClassRules.FunctionRules) object);
    }

}
