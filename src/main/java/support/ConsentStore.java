package support;

/**
 * A store that follows its owner's lifecycle: onStart when the owner starts, onStop when it stops.
 */
public interface ConsentStore {
    void onStart();

    void onStop();
}
