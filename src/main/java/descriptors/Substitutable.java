package descriptors;

/**
 * A declaration whose type parameters can be substituted.
 */
public interface Substitutable<S> {
}
