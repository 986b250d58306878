/*
 * Getter typed as a receiver parameter descriptor, adding no members.
 */
package descriptors;

import kotlin.reflect.jvm.internal.impl.descriptors.ReceiverParameterDescriptor;

public interface PropertyGetterDescriptor extends ReceiverParameterDescriptor {
}
