package descriptors;

import java.util.List;
import java.util.Objects;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.NotFoundClasses;
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.impl.EmptyPackageFragmentDescriptor;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.storage.MemoizedFunctionToNotNull;
import kotlin.reflect.jvm.internal.impl.storage.StorageManager;

/**
 * Stand-in descriptors for classes that cannot be found: an empty package fragment per package
 * (ClassMapper) and a mock class per class id (ConstructorMapper), each made once.
 */
class ClassMapping {

    private final StorageManager storageManager;
    private final ModuleDescriptor module;
    private final MemoizedFunctionToNotNull<FqName, PackageFragmentDescriptor> packageFragments;
    private final MemoizedFunctionToNotNull<Key, ClassDescriptor> classes;

    @SuppressWarnings("unchecked")
    ClassMapping(StorageManager storageManager, ModuleDescriptor module) {
        this.storageManager = storageManager;
        this.module = module;
        this.packageFragments = storageManager.createMemoizedFunction(new ClassMapper(this));
        this.classes = storageManager.createMemoizedFunction(new ConstructorMapper(this));
    }

    static PackageFragmentDescriptor mapClass(ClassMapping classMapping, FqName fqName) {
        return new EmptyPackageFragmentDescriptor(classMapping.module, fqName);
    }

    /**
     * A mock class inside its outer class (the rest of the counts go to the outer class) or else
     * inside the package fragment; local classes are not supported.
     */
    static ClassDescriptor mapConstructor(ClassMapping classMapping, Key key) {
        ClassId classId = key.classId;
        if (classId.isLocal()) {
            throw new UnsupportedOperationException("Unresolved local class: " + classId);
        }
        ClassId outerClassId = classId.getOuterClassId();
        DeclarationDescriptor container = outerClassId != null
                ? classMapping.classes.invoke(new Key(outerClassId,
                        key.typeParametersCount.subList(Math.min(1, key.typeParametersCount.size()),
                                key.typeParametersCount.size())))
                : classMapping.packageFragments.invoke(classId.getPackageFqName());
        int count = key.typeParametersCount.isEmpty() ? 0 : key.typeParametersCount.get(0);
        return new NotFoundClasses.MockClassDescriptor(classMapping.storageManager, container,
                classId.getShortClassName(), classId.isNestedClass(), count);
    }

    /**
     * A class id with the type parameter counts of the class and then of its outer classes.
     */
    static final class Key {

        final ClassId classId;
        final List<Integer> typeParametersCount;

        Key(ClassId classId, List<Integer> typeParametersCount) {
            this.classId = classId;
            this.typeParametersCount = typeParametersCount;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Key)) {
                return false;
            }
            Key other = (Key) o;
            return classId.equals(other.classId) && typeParametersCount.equals(other.typeParametersCount);
        }

        @Override
        public int hashCode() {
            return Objects.hash(classId, typeParametersCount);
        }
    }
}
