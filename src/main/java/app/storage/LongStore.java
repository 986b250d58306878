/*
 * Keyed storage of long values, read with a fallback default.
 */
package app.storage;

public interface LongStore {
    void put(String key, long value);
    void clear();
    long get(String key, long defaultValue);
}
