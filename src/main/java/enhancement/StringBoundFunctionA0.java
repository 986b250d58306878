/*
 * Function1 binding one String. invoke casts its argument to RuleBuilder.ClassRules.FunctionRules
 * and returns EnhancementRules.rules$lambda$21 of the String and that object.
 */
package enhancement;

import kotlin.jvm.functions.Function1;

class StringBoundFunctionA0 implements Function1 {

    private final String name;

    public StringBoundFunctionA0(final String name) {
        super();
        this.name = name;
    }

    @Override
    public Object invoke(final Object object) {
        return EnhancementRules.rules$lambda$21(this.name, (RuleBuilder.ClassRules.FunctionRules) object);
    }

}
