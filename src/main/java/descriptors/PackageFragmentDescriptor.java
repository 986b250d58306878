package descriptors;

/**
 * The part of a package that one module or file contributes.
 */
public interface PackageFragmentDescriptor extends ClassifierDescriptor {
}
