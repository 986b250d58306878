/*
 * Function1 that captures a TypeEnhancementInfo and a JavaTypeQualifiers array and maps an index
 * to Enhancer.entryAt(node, in, index). invoke accepts any Number and truncates it with intValue,
 * so 2L and 2.7 both become index 2.
 */
package enhancement;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.JavaTypeQualifiers;
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.TypeEnhancementInfo;

class NodeIndexFunction implements Function1 {

    private final TypeEnhancementInfo node;
    private final JavaTypeQualifiers[] in;

    public NodeIndexFunction(final TypeEnhancementInfo node, final JavaTypeQualifiers[] in) {
        super();
        this.node = node;
        this.in = in;
    }

    @Override
    public Object invoke(final Object object) {
        return Enhancer.entryAt(node, in, ((Number) object).intValue());
    }

}
