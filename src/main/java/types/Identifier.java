package types;

/**
 * The name a descriptor is known by.
 */
public interface Identifier {
}
