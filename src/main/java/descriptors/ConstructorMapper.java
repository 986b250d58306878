/*
 * Function1 adapter casting its argument to ClassMapping.Key and forwarding it with the stored
 * mapping to ClassMapping.mapConstructor.
 */
package descriptors;

import kotlin.jvm.functions.Function1;

class ConstructorMapper implements Function1 {

    private final ClassMapping classMapping;

    public ConstructorMapper(ClassMapping classMapping) {
        this.classMapping = classMapping;
    }

    @Override
    public Object invoke(Object key) {
        return ClassMapping.mapConstructor(classMapping, (ClassMapping.Key) key);
    }
}
