package types;

/**
 * The type a receiver or parameter stands for.
 */
public interface Source {
}
