/*
 * Holds one optional listener that anyone may set or clear with null and only subclasses may read.
 */
package ble2

abstract class BleListenerHolder {
    private var listener: BleConnectionListener? = null

    protected fun getListener(): BleConnectionListener? {
        return listener
    }

    fun setListener(bleScannerListener: BleConnectionListener?) {
        this.listener = bleScannerListener
    }
}
