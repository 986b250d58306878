/*
 * Supplies a HostActivity to whoever holds the provider.
 */
package app.lordalin;

public interface HostProvider {
    HostActivity getHost();
}
