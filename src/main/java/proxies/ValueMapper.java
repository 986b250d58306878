/*
 * Stateless shared Function1 that casts each argument to MappedDescriptor and returns
 * ValueFunctions.fromDescriptor of it.
 */
package proxies;

import descriptors.MappedDescriptor;

import kotlin.jvm.functions.Function1;

class ValueMapper implements Function1 {

    public static final ValueMapper INSTANCE = new ValueMapper();

    public ValueMapper() {
    }

    @Override
    public Object invoke(final Object o) {
        return ValueFunctions.fromDescriptor((MappedDescriptor) o);
    }

}
