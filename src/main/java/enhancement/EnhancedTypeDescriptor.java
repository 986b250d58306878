package enhancement;

import java.util.Map;

import annotations.AnnotationInfo;
import constants.ConstantValue;
import descriptors.DescriptorSource;
import kotlin.KotlinNothingValueException;
import names.Name;
import names.QualifiedName;
import types.TypeInfo;

/**
 * Marker singleton where only its presence matters. The data getters throw IllegalStateException.
 */
final class EnhancedTypeDescriptor implements AnnotationInfo {

    public static final EnhancedTypeDescriptor INSTANCE = new EnhancedTypeDescriptor();

    private EnhancedTypeDescriptor() {
    }

    private Void failNoMethods() {
        throw new IllegalStateException("No methods should be called on this descriptor. Only its presence matters");
    }

    @Override
    public TypeInfo getType() {
        // failNoMethods always throws. The next line only gives the method a terminating
        // statement.
        failNoMethods();
        throw new KotlinNothingValueException();
    }

    @Override
    public Map<Name, ConstantValue<?>> getArguments() {
        failNoMethods();
        throw new KotlinNothingValueException();
    }

    @Override
    public DescriptorSource getSource() {
        failNoMethods();
        throw new KotlinNothingValueException();
    }

    @Override
    public QualifiedName getQualifiedName() {
        // Not blocked: the qualified name comes from the interface defaults.
        return AnnotationInfo.Defaults.qualifiedName(this);
    }

    @Override
    public String toString() {
        // Fixed text, so the marker can be printed without throwing.
        return "[EnhancedType]";
    }
}
