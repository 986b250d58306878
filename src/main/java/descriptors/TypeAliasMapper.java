/*
 * Stateless Function1 adapter, shared through INSTANCE, casting to FqNamedDescriptor and
 * delegating to MemberMappers.mapTypeAlias.
 */
package descriptors;

import kotlin.jvm.functions.Function1;

class TypeAliasMapper implements Function1 {

    public static final TypeAliasMapper INSTANCE = new TypeAliasMapper();

    public TypeAliasMapper() {
    }

    @Override
    public Object invoke(Object descriptor) {
        return MemberMappers.mapTypeAlias((FqNamedDescriptor) descriptor);
    }
}
