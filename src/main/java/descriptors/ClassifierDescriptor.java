/*
 * Marker interface adding no members to a parented descriptor.
 */
package descriptors;

public interface ClassifierDescriptor extends ParentedDescriptor {
}
