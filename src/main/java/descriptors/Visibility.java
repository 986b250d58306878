package descriptors;

/**
 * Where a declaration can be seen from, as public, internal, protected or private.
 */
public interface Visibility {
}
