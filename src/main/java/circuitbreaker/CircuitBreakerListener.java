package circuitbreaker;

/**
 * Told when the backend stops answering in time (the circuit opens) and when it answers again
 * (the circuit closes).
 */
public interface CircuitBreakerListener {
    void onCircuitOpened();

    void onCircuitClosed();
}
