/*
 * Callable descriptor that also reports whether the member is external.
 */
package descriptors;

public interface MemberDescriptor extends CallableDescriptor {

    boolean isExternal();
}
