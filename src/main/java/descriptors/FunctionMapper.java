package descriptors;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.name.FqName;

/**
 * An adapter class to pass a "bound" {@code MemberMappers.mapFunction(fqName, *)} expression to a
 * {@code Function1#invoke(Object)} parameter.
 */
class FunctionMapper implements Function1 {

    /**
     * The bound first argument to mapFunction. The invoke argument becomes the second and must be
     * an FqName, or the cast throws.
     */
    private final FqName fqName;

    public FunctionMapper(FqName fqName) {
        this.fqName = fqName;
    }

    @Override
    public Object invoke(Object fqId) {
        return MemberMappers.mapFunction(fqName, (FqName) fqId);
    }
}
