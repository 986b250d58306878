package descriptors;

import kotlin.reflect.jvm.internal.impl.descriptors.Modality;

/**
 * A declaration with a place in a class hierarchy: whether it is final, open or abstract, and who
 * can see it.
 */
public interface Hierarchical {
    Modality getModality();

    Visibility getVisibility();
}
