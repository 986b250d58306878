package types;

/**
 * Replaces type parameters with the types given for them.
 */
public interface Substitutor {
}
