package descriptors;

import kotlin.reflect.jvm.internal.impl.descriptors.g_2;

/**
 * Marker interface with no members beyond its supertype.
 */
public interface PropertyGetterDescriptor extends g_2 {
}
