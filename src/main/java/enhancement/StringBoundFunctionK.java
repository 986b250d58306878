/*
 * Function1 binding one String. invoke casts its argument to RuleBuilder.ClassRules.FunctionRules
 * and returns EnhancementRules.rules$lambda$0 of the String and that object.
 */
package enhancement;

import kotlin.jvm.functions.Function1;

class StringBoundFunctionK implements Function1 {

    private final String name;

    public StringBoundFunctionK(final String name) {
        super();
        this.name = name;
    }

    @Override
    public Object invoke(final Object object) {
        return EnhancementRules.rules$lambda$0(this.name, (RuleBuilder.ClassRules.FunctionRules) object);
    }

}
