/*
 * Hierarchical, substitutable original descriptor listing type parameters and reporting expect
 * status.
 */
package descriptors;

import java.util.List;

public interface TypeParametersOwner
        extends OriginalDescriptor, Hierarchical, Substitutable<TypeParametersOwner> {
    List<TypeParameterDescriptor> getTypeParameters();

    boolean isExpect();
}
