package mlkit.model;

/**
 * The type the common ML Kit holder is published under in a {@link ComponentSet}.
 */
public final class ComponentType {

    private ComponentType() {
    }
}
