package types;

/**
 * Where a declaration comes from: written in source, generated, or substituted from another.
 */
public interface Origin {
}
