package descriptors;

/**
 * A type parameter of a class or callable.
 */
public interface TypeParameterDescriptor extends ClassifierDescriptor {
}
