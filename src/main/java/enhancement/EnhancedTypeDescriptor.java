/*
 * Singleton annotation descriptor used purely as a marker whose presence is checked. Its data
 * getters fail when called, getFqName goes through the interface's default implementation, and
 * toString gives a fixed label. The private constructor keeps INSTANCE the only object.
 */
package enhancement;

import java.util.Map;

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor;
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue;
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement;
import kotlin.KotlinNothingValueException;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;

final class EnhancedTypeDescriptor implements AnnotationDescriptor {

    public static final EnhancedTypeDescriptor INSTANCE = new EnhancedTypeDescriptor();

    private EnhancedTypeDescriptor() {
    }

    /**
     * Always throws IllegalStateException. The three data getters call it first, so any attempt to
     * read the marker's contents fails at once.
     */
    private Void failNoMethods() {
        throw new IllegalStateException("No methods should be called on this descriptor. Only its presence matters");
    }

    @Override
    public KotlinType getType() {
        failNoMethods();
        // This line is never reached, because failNoMethods always throws. Java cannot see that,
        // so this throw ends the method without needing a return value.
        throw new KotlinNothingValueException();
    }

    @Override
    public Map<Name, ConstantValue<?>> getAllValueArguments() {
        failNoMethods();
        throw new KotlinNothingValueException();
    }

    @Override
    public SourceElement getSource() {
        failNoMethods();
        throw new KotlinNothingValueException();
    }

    @Override
    public FqName getFqName() {
        return AnnotationDescriptor.DefaultImpls.getFqName(this);
    }

    @Override
    public String toString() {
        return "[EnhancedType]";
    }
}
