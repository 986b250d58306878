package descriptors;

/**
 * Where in source a declaration is written.
 */
public interface SourceElement {
}
