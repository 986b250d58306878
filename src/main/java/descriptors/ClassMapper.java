/*
 * Function1 adapter casting its argument to FqName and forwarding it with the stored mapping to
 * ClassMapping.mapClass; other types throw ClassCastException.
 */
package descriptors;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.name.FqName;

class ClassMapper implements Function1 {

    private final ClassMapping classMapping;

    public ClassMapper(ClassMapping classMapping) {
        this.classMapping = classMapping;
    }

    @Override
    public Object invoke(Object fqName) {
        return ClassMapping.mapClass(classMapping, (FqName) fqName);
    }
}
