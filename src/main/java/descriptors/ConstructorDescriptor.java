package descriptors;

/**
 * A constructor of a class.
 */
public interface ConstructorDescriptor extends MemberDescriptor {
}
