/*
 * Declaration descriptor that also reports its visibility.
 */
package descriptors;

public interface VisibilityDescriptor extends DeclarationDescriptor {

    Visibility getVisibility();
}
