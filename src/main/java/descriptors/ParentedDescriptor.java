package descriptors;

/**
 * A descriptor that has a containing declaration.
 */
public interface ParentedDescriptor
        extends SourceOwner {

    /**
     * Re-declares the inherited accessor with the same return type.
     */
    @Override
    DeclarationDescriptor getContainingDeclaration();
}
