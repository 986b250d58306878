package descriptors;

/**
 * The setter of a property.
 */
public interface PropertySetterDescriptor extends MemberDescriptor {
}
