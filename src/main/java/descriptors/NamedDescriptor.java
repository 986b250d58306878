package descriptors;

/**
 * A declaration known by a name.
 */
public interface NamedDescriptor {
}
