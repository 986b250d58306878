/*
 * Parented descriptor exposing its original, name identifier and origin.
 */
package descriptors;

import types.Identifier;
import types.Origin;

public interface OriginalDescriptor extends ParentedDescriptor {

    OriginalDescriptor getOriginal();

    Identifier getName();

    Origin getOrigin();
}
