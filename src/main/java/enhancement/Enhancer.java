package enhancement;

import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.JavaTypeQualifiers;
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.TypeEnhancementInfo;

/**
 * Picks the qualifiers of one type position when enhancing a signature.
 */
class Enhancer {

    /**
     * The qualifiers the predefined info gives for index, else the computed ones at index, else
     * none.
     */
    static JavaTypeQualifiers entryAt(TypeEnhancementInfo node, JavaTypeQualifiers[] in, int index) {
        if (node != null) {
            JavaTypeQualifiers predefined = node.getMap().get(index);
            if (predefined != null) {
                return predefined;
            }
        }
        return index >= 0 && index < in.length ? in[index] : JavaTypeQualifiers.Companion.getNONE();
    }
}
