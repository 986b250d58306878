/*
 * Exposes the library's name publicly, while its version string stays private.
 */
package app.bluetooth

public object LibraryInfo {
    public val libraryName: String = "ConnectivityBluetooth"

    private val libraryVersion: String = "11.0.0-1753970132+1c999863"
}
