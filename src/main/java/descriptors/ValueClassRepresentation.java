package descriptors;

/**
 * How a value class is represented: by the type of its underlying property.
 */
public interface ValueClassRepresentation<T> {
}
