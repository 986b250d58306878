/*
 * Wraps one BLE notification as a value with a type, an optional numeric code, a title and a
 * description. The companion builders fix the type. The flags are recomputed from type and code on
 * each read. equals, hashCode and toString all cover the same four fields.
 */
package ble.events

class BleEvent(
    private val eventType: BleEventType,
    private val eventCode: Int? = null,
    val eventTitle: String? = null,
    val eventDesc: String? = null
) {

    @Suppress("ComplexCondition")
    private val isError: Boolean
        get() {
            return when (eventType) {
                is BleEventType.BLEError -> {
                    true
                }
                else -> {
                    false
                }
            }
        }

    /**
     * True only for BLEError events whose code is exactly 1; a null code or a Log event gives
     * false.
     */
    val isWarning: Boolean
        get() {
            if (isError) {
                if (eventCode == 1) {
                    return true
                }
            }
            return false
        }

    /**
     * Same check as isWarning but for code 2, so an event is never both warning and info.
     */
    val isInfo: Boolean
        get() {
            if (isError) {
                if (eventCode == 2) {
                    return true
                }
            }
            return false
        }

    @Suppress("ComplexCondition")
    val isLog: Boolean
        get() {
            return when (eventType) {
                is BleEventType.Log -> {
                    true
                }
                else -> {
                    false
                }
            }
        }

    companion object {
        fun error(code: Int, title: String?, desc: String?): BleEvent =
            BleEvent(BleEventType.BLEError, code, title, desc)

        /**
         * Log events leave eventCode null, so isWarning and isInfo are always false for them.
         */
        fun log(title: String, desc: String): BleEvent =
            BleEvent(BleEventType.Log, eventTitle = title, eventDesc = desc)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BleEvent) return false
        if (eventType != other.eventType) return false
        if (eventCode != other.eventCode) return false
        if (eventTitle != other.eventTitle) return false
        return eventDesc == other.eventDesc
    }

    /**
     * Uses the same four fields as equals, with null fields hashing to 0, so equal events hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = eventType.hashCode()
        result = 31 * result + (eventCode?.hashCode() ?: 0)
        result = 31 * result + (eventTitle?.hashCode() ?: 0)
        result = 31 * result + (eventDesc?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Event(eventType=$eventType, eventCode=$eventCode, eventTitle=$eventTitle, eventDesc=$eventDesc)"
    }

}
