package enhancement;

import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.JavaTypeQualifiers;
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.TypeEnhancementInfo;
import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker;

/**
 * Enhances the types of a signature: picks the qualifiers of each type position, and tells for an
 * annotation on a type whether it only warns.
 */
abstract class Enhancer {

    /**
     * True when the annotation on the type is to give warnings only.
     */
    abstract boolean forceWarning(Object annotation, KotlinTypeMarker type);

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

    static boolean applyMember(Enhancer owner, Member member, Object annotation) {
        return owner.forceWarning(annotation, member.getType());
    }

    /**
     * One type position of the signature.
     */
    static final class Member {

        private final KotlinTypeMarker type;

        Member(KotlinTypeMarker type) {
            this.type = type;
        }

        KotlinTypeMarker getType() {
            return type;
        }
    }
}
