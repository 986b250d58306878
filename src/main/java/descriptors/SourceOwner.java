package descriptors;

/**
 * A descriptor that has an associated source element.
 */
public interface SourceOwner extends DeclarationDescriptor {

    /**
     * Inherited by every descriptor extending SourceOwner, including ParentedDescriptor.
     */
    SourceElement getSourceElement();
}
