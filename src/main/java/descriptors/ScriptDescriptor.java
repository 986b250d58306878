package descriptors;

/**
 * A script, declared at the top of its file.
 */
public interface ScriptDescriptor extends ClassDescriptor {
}
