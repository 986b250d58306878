/*
 * Marker interface naming a receiver descriptor, adding no members.
 */
package descriptors;

public interface ReceiverParameter extends ReceiverDescriptor {
}
