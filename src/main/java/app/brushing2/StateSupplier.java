package app.brushing2;

/**
 * Puts the brushing state machine back into its init state. SessionManager2 hands one out through
 * getStateSupplier(), so a screen can restart the flow without reaching into the machine.
 */
public interface StateSupplier {
    void reset();
}
