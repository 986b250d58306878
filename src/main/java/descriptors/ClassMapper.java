package descriptors;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.name.FqName;

/**
 * Adapts ClassMapping.mapClass to Function1. A non-FqName argument throws ClassCastException.
 */
class ClassMapper implements Function1 {

    private final ClassMapping classMapping;

    public ClassMapper(ClassMapping classMapping) {
        this.classMapping = classMapping;
    }

    @Override
    public Object invoke(Object p1) {
        return ClassMapping.mapClass(classMapping, (FqName) p1);
    }
}
