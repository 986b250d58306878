package app.start

import android.app.Application
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import com.philips.cdp.ohc.utility.datamodel.model.device.Device
import java.io.ByteArrayOutputStream
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import java.util.concurrent.Executors

/**
 * A stand-in toothbrush on the host's Bluetooth. The device is not rebuilt: this is one plain
 * handle of a model the app supports, carried by Robolectric's Bluetooth shadows. It advertises the
 * handle service the app's scan profiles look for (scan results go to the app's scan PendingIntent,
 * as the phone's Bluetooth stack delivers them), accepts a GATT connection, offers the services and
 * characteristics the app's handle code discovers, answers reads with its current values, takes
 * writes and notifies subscribed characteristics. It can be driven: switched on, brushing for a
 * given time in a mode (a second's brushing time and motion packets each second of the main
 * looper's clock), stopped, switched off. All it says goes through the phone's
 * BluetoothGattCallback, from its own thread as a phone's Bluetooth stack answers; the app computes
 * every result itself. It keeps the offline sessions a test stores with [storeOfflineSession] (the
 * ones brushed while the phone was away) and hands them over through its storage service as the
 * app asks: the app writes the session type and selects a session (the active session id, which
 * the handle notifies), a read request (control 0) notifies that session's data of that type,
 * then the status 0 (or 1: nothing of that type).
 *
 * Driving it: `StandInToothbrush().placeNearPhone()` before `AppStart.launch()`, then `switchOn()`,
 * `brush(seconds, mode)`, `chooseMode(mode)`, `stop()`, `switchOff()`, `storeOfflineSession(seconds)`,
 * a new [battery] level; [writes] lists
 * what the app wrote.
 */
class StandInToothbrush(
    val address: String = "C0:FF:EE:00:00:01",
    val name: String = Device.DEVICE_ADVERTISEMENT_NAME,
    val model: String = "HX992X",
    val serial: String = "SB0000000001",
    var firmware: String = "1.0.0",
) {
    /** The values the handle holds, as its characteristics carry them. */
    var battery = 80
        set(value) { field = value; changed(BATTERY_LEVEL) }
    var handleState = OFF
        private set
    var mode = 0
    var intensity = 1
    var brushingSeconds = 0
        private set
    /** The length of the routine it runs, in seconds: 20 for tongue care (routine 3), 120 for the others. */
    val routineLength get() = if (mode == 3) 20 else 120
    var sessionId = 0
        private set
    var brushHeadRingId = 1
    var brushHeadType = 1
    /** A new serial: another head put on the handle (its type, ring id, usage as set), told as a changed value. */
    var brushHeadSerial = "BH0001"
        set(value) { field = value; refreshValues(); changed(HEAD_SERIAL) }
    var brushHeadUsage = 600
    var brushHeadLimit = 10800
    var settings = 0
    /** The routine ids the app last wrote (its chosen mode first), else the handle's own. */
    private var routineIds = byteArrayOf(0, 1, 2, 3)
    var handleTimeSeconds = (System.currentTimeMillis() / 1000).toInt()

    /** A session brushed away from the phone, kept on the handle until the app deletes all. */
    class StoredSession(val id: Int, val endSeconds: Int, val seconds: Int, val mode: Int, val intensity: Int,
        val gyroOffsets: List<Int> = listOf(3, -2, 1))
    val storedSessions = mutableListOf<StoredSession>()
    /** False: the handle hears the app's reads of its stored sessions but answers none (a link at the edge of reach). */
    var answersReads = true
    /** Set: the handle answers the reads of this stored session only once it is cleared (a slow download the test paces). */
    var heldSession: Int? = null
        set(value) { field = value; if (value == null && heldRead) { heldRead = false; sendStoredData() } }
    private var heldRead = false
    /** Set: the handle refuses the next connection with this GATT status (22: the link ended by the phone's host). */
    var refusal: Int? = null
    /** Set: the handle refuses the next write with this GATT status and keeps its value. */
    var writeRefusal: Int? = null
    private var requestedType = 0
    private var selectedSession = -1

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val main = Handler(Looper.getMainLooper())
    /** The air between handle and phone: every callback reaches the app from this thread, later. */
    private val radio = Executors.newSingleThreadExecutor { Thread(it, "stand-in toothbrush radio") }
    private val services = buildServices()
    private val subscribed = mutableSetOf<UUID>()
    private var link: Link? = null
    private var advertising = false
    /** What the app wrote, in order. */
    val writes = mutableListOf<Pair<UUID, ByteArray>>()
    /** The byte-stream service and the firmware port behind it (the block at the end of this file). */
    val byteStream = HandleByteStream({ uuid, value ->
        val link = link
        val characteristic = characteristic(uuid)
        if (link != null && uuid in subscribed) notifyApp(link, characteristic, value)
    }) { image ->
        // a programmed image names its version in its text; the handle restarts on it
        Regex("version ([0-9]+[.][0-9]+[.][0-9]+)").find(String(image))?.let { firmware = it.groupValues[1] }
        main.post { switchOff(); switchOn() }
    }

    private val device: BluetoothDevice get() = adapter().getRemoteDevice(address)

    /** The phone: Bluetooth LE switched on and the app's Bluetooth permissions granted. */
    fun placeNearPhone(): StandInToothbrush {
        val adapter = adapter()
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON)
        shadowOf(adapter).setEnabled(true)
        shadowOf(app).grantPermissions(
            "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT",
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
        )
        shadowOf(device).setName(name)
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE)
        shadowOf(device).setGattConnectionInterceptor { gatt -> onConnection(gatt) }
        return this
    }

    // ---- driving the handle ----

    fun switchOn() {
        if (handleState != OFF) return
        handleState = STANDBY
        advertising = true
        advertise()
        changed(HANDLE_STATE)
        startSensor()
    }

    /** Starts brushing in [mode] and stops by itself after [seconds] of its clock. */
    fun brush(seconds: Int, mode: Int = this.mode) {
        if (handleState == OFF) switchOn()
        this.mode = mode
        sessionId += 1
        brushingSeconds = 0
        handleState = RUN
        changed(ROUTINE_ID); changed(ROUTINE_LENGTH); changed(SESSION_ID); changed(BRUSHING_TIME); changed(HANDLE_STATE)
        main.post(object : Runnable {
            override fun run() {
                if (handleState != RUN) return
                brushingSeconds += 1
                changed(BRUSHING_TIME)
                sendMotion()
                if (brushingSeconds >= seconds) stop() else main.postDelayed(this, 1000)
            }
        })
    }

    /** The mode button: the handle on standby takes the next routine, [mode], and says so. */
    fun chooseMode(mode: Int) {
        this.mode = mode
        changed(ROUTINE_ID); changed(ROUTINE_LENGTH)
    }

    /** A session of [seconds] brushed while the phone was away, ended [agoSeconds] before now. */
    /** [gyroOffsets]: what the gyroscope read at the session's end (a still handle's by default; a moved one reads more). */
    fun storeOfflineSession(seconds: Int, agoSeconds: Int = 3600, mode: Int = this.mode, gyroOffsets: List<Int> = listOf(3, -2, 1)) {
        sessionId += 1
        storedSessions += StoredSession(sessionId, handleTimeSeconds - agoSeconds, seconds, mode, intensity, gyroOffsets)
        refreshValues()
    }

    fun stop() {
        if (handleState != RUN) return
        handleState = STANDBY
        changed(HANDLE_STATE)
    }

    fun switchOff() {
        stop()
        handleState = OFF
        changed(HANDLE_STATE)
        advertising = false
        val link = link ?: return
        this.link = null
        radio.execute { link.app.onConnectionStateChange(link.gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED) }
    }

    // ---- advertising ----

    private fun advertise() {
        if (!advertising) return
        val scanner = adapter().bluetoothLeScanner
        if (scanner != null && link == null) {
            val result = ScanResult(device, ScanRecord.parseFromBytes(advertisement()), -55, SystemClock.elapsedRealtimeNanos())
            shadowOf(scanner).activeScans.forEach { scan ->
                val filters = scan.scanFilters().orEmpty()
                if (filters.isNotEmpty() && filters.none { it.matches(result) }) return@forEach
                val found = Intent()
                    .putExtra(BluetoothLeScanner.EXTRA_CALLBACK_TYPE, ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                    .putParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT, arrayListOf(result))
                // a scan whose PendingIntent the app cancelled hears no more, as on a phone
                try { scan.pendingIntent()?.send(app, 0, found) } catch (_: PendingIntent.CanceledException) {}
                scan.scanCallback()?.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result)
            }
        }
        main.postDelayed(::advertise, 1000)
    }

    /** Flags, the handle service in the complete list of 128-bit service UUIDs, the local name. */
    private fun advertisement(): ByteArray {
        val uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
            .putLong(HANDLE_SERVICE.leastSignificantBits).putLong(HANDLE_SERVICE.mostSignificantBits).array()
        val nameBytes = name.toByteArray()
        return byteArrayOf(2, 0x01, 0x06, 17, 0x07) + uuid + byteArrayOf((nameBytes.size + 1).toByte(), 0x09) + nameBytes
    }

    // ---- the GATT server ----

    private class Link(val gatt: BluetoothGatt, val app: BluetoothGattCallback)

    private fun onConnection(gatt: BluetoothGatt) {
        val shadow = shadowOf(gatt)
        val appCallback = shadow.gattCallback
        subscribed.clear()
        services.forEach { service ->
            shadow.addDiscoverableService(service)
            service.characteristics.forEach { shadow.allowCharacteristicNotification(it) }
        }
        refreshValues()
        shadow.setGattCallback(Relay(appCallback))
        refusal?.let { status -> refusal = null; radio.execute { appCallback.onConnectionStateChange(gatt, status, BluetoothProfile.STATE_DISCONNECTED) }; return }
        if (handleState == OFF) {
            // out of reach: the phone's stack gives up the direct connection after 30 s (status 133)
            main.postDelayed({ if (link == null) radio.execute { appCallback.onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED) } }, 30_000)
            return
        }
        link = Link(gatt, appCallback)
        shadow.notifyConnection(address)
    }

    /** What the phone's stack hears back from the handle; the handle acts on writes first. */
    private inner class Relay(private val app: BluetoothGattCallback) : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) link = null
            radio.execute { app.onConnectionStateChange(gatt, status, newState) }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) =
            radio.execute { app.onServicesDiscovered(gatt, status) }

        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) =
            radio.execute { app.onMtuChanged(gatt, mtu, status) }

        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray, status: Int) =
            radio.execute { app.onCharacteristicRead(gatt, characteristic, value, status) }

        @Deprecated("the phone's stack before Android 13")
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) =
            radio.execute { app.onCharacteristicRead(gatt, characteristic, status) }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            val written = characteristic.value?.copyOf() ?: byteArrayOf()
            val refused = writeRefusal?.also { writeRefusal = null }
            if (refused == null) main.post { onWrite(characteristic.uuid, written) }
            radio.execute { app.onCharacteristicWrite(gatt, characteristic, refused ?: status) }
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            val uuid = descriptor.characteristic.uuid
            if (descriptor.value?.contentEquals(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE) == true) subscribed -= uuid
            else subscribed += uuid
            radio.execute { app.onDescriptorWrite(gatt, descriptor, status) }
        }

        override fun onDescriptorRead(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int, value: ByteArray) =
            radio.execute { app.onDescriptorRead(gatt, descriptor, status, value) }
    }

    private fun onWrite(uuid: UUID, value: ByteArray) {
        writes += uuid to value
        when (uuid) {
            HANDLE_TIME -> handleTimeSeconds = le(value)
            ROUTINE_ID -> mode = le(value)
            ROUTINE_IDS -> { routineIds = value; mode = value.first().toInt() }
            INTENSITY -> intensity = le(value)
            SETTINGS -> settings = le(value)
            SESSION_TYPE -> requestedType = le(value)
            ACTIVE_SESSION_ID -> { selectedSession = le(value); changed(ACTIVE_SESSION_ID) }
            SESSION_CONTROL -> when (value.firstOrNull()?.toInt()) {
                0 -> if (answersReads && selectedSession == heldSession) heldRead = true else if (answersReads) sendStoredData()
                1 -> storedSessions.clear()
            }
            else -> byteStream.onWrite(uuid, value)
        }
        refreshValues()
    }

    /** A value changed on the handle: its characteristic holds it, and a subscriber hears it. */
    private fun changed(uuid: UUID) {
        val characteristic = characteristic(uuid)
        val value = valueOf(uuid)
        characteristic.value = value
        val link = link ?: return
        if (uuid in subscribed) notifyApp(link, characteristic, value)
    }

    /** A notification, as the phone's stack hands it on: the characteristic holds the value too. */
    private fun notifyApp(link: Link, characteristic: BluetoothGattCharacteristic, value: ByteArray) = radio.execute {
        synchronized(services) {
            characteristic.value = value
            link.app.onCharacteristicChanged(link.gatt, characteristic, value)
        }
    }

    private fun refreshValues() = synchronized(services) {
        services.forEach { s ->
            // the byte stream's packets are its own
            s.characteristics.filter { it.uuid !in HandleByteStream.PACKETS }.forEach { it.value = valueOf(it.uuid) }
        }
    }

    /** The selected session's data of the requested type, then the read's status. */
    private fun sendStoredData() {
        val link = link ?: return
        val session = storedSessions.firstOrNull { it.id == selectedSession }
        val data = session?.let { storedData(it, requestedType) }
        if (data != null && SESSION_DATA in subscribed) {
            notifyApp(link, characteristic(SESSION_DATA), data)
        }
        if (SESSION_CONTROL in subscribed) {
            notifyApp(link, characteristic(SESSION_CONTROL), byteArrayOf(if (data != null) 0 else 1))
        }
    }

    /**
     * Routine (0): end time, id, duration, routine length, mode, intensity; brush head (4, 5); the
     * gyroscope compensation measured while the handle lay still (6): offsets x, y, z, temperature.
     */
    private fun storedData(session: StoredSession, type: Int): ByteArray? = when (type) {
        0 -> byteArrayOf(0) + le32(session.endSeconds) + le16(session.id) + le16(session.seconds) + le16(routineLength) +
            byteArrayOf(session.mode.toByte(), session.intensity.toByte(), session.mode.toByte())
        4 -> byteArrayOf(0, brushHeadType.toByte()) + brushHeadSerial.toByteArray() + byteArrayOf(0) + le16(1) + le16(brushHeadRingId) +
            ByteArray(4)
        5 -> byteArrayOf(0, 1) + le16(0) + le16(0) + le16(0) + le16(session.seconds * 10)
        6 -> byteArrayOf(0) + le32(session.endSeconds) + session.gyroOffsets.fold(ByteArray(0)) { bytes, offset -> bytes + le16(offset) } + byteArrayOf(0, 30)
        else -> null
    }

    private fun sendMotion() {
        val link = link ?: return
        if (SENSOR_DATA !in subscribed) return
        val sensor = characteristic(SENSOR_DATA)
        val packets = mutableListOf(le16(2) + le16(0) + byteArrayOf(0, 30))
        repeat(10) { i ->
            val swing = ((brushingSeconds * 10 + i) % 20 - 10) * 50
            packets += le16(4) + le16(i) + le16(swing) + le16(-swing) + le16(swing / 2) + le16(0) + le16(0) + le16(4096)
        }
        packets.forEach { packet -> notifyApp(link, sensor, packet) }
    }

    private fun valueOf(uuid: UUID): ByteArray = when (uuid) {
        MODEL -> model.toByteArray()
        SERIAL -> serial.toByteArray()
        FIRMWARE -> firmware.toByteArray()
        MANUFACTURER -> "Stand-in".toByteArray()
        HARDWARE, SOFTWARE -> "1".toByteArray()
        BATTERY_LEVEL -> byteArrayOf(battery.toByte())
        HANDLE_STATE -> byteArrayOf(handleState.toByte())
        HANDLE_TIME -> le32(handleTimeSeconds)
        ROUTINES -> byteArrayOf(0, 1, 2, 3)
        ROUTINE_IDS -> routineIds
        MOTOR_RUNTIME -> le32(36000)
        SESSION_ID -> le16(sessionId)
        BRUSHING_TIME -> le16(brushingSeconds)
        ROUTINE_LENGTH -> le16(routineLength)
        ROUTINE_ID -> byteArrayOf(mode.toByte())
        INTENSITY -> byteArrayOf(intensity.toByte())
        LATEST_SESSION_ID -> le16(sessionId)
        SESSION_COUNT -> le16(storedSessions.size)
        ACTIVE_SESSION_ID -> le16(if (selectedSession >= 0) selectedSession else sessionId)
        SESSION_TYPE -> byteArrayOf(0)
        RING_ID -> le16(brushHeadRingId)
        HEAD_LIFETIME_LIMIT -> le16(brushHeadLimit)
        HEAD_LIFETIME_USAGE -> le16(brushHeadUsage)
        HEAD_SERIAL -> brushHeadSerial.toByteArray()
        HEAD_FACTORY_MODE -> byteArrayOf(brushHeadType.toByte())
        HEAD_NFC_VERSION -> byteArrayOf(1)
        SETTINGS -> le32(settings)
        ERROR_VOLATILE -> le32(volatileErrors)
        INVALID_CHARGER_COUNT -> byteArrayOf(0, 0, invalidChargerCount.toByte())
        HandleByteStream.PROTOCOL_CONFIG -> byteArrayOf(3, 8, 8)
        else -> byteArrayOf(0)
    }

    private fun characteristic(uuid: UUID) = services.firstNotNullOf { it.getCharacteristic(uuid) }

    private fun adapter(): BluetoothAdapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    private fun buildServices(): List<BluetoothGattService> = mapOf(
        DEVICE_INFORMATION to listOf(MANUFACTURER, MODEL, SERIAL, HARDWARE, FIRMWARE, SOFTWARE),
        BATTERY to listOf(BATTERY_LEVEL),
        HANDLE_SERVICE to listOf(HANDLE_STATE, ROUTINES, ROUTINE_IDS, MOTOR_RUNTIME, HANDLE_TIME),
        ROUTINE_SERVICE to listOf(SESSION_ID, ROUTINE_ID, BRUSHING_TIME, ROUTINE_LENGTH, INTENSITY),
        STORAGE_SERVICE to listOf(LATEST_SESSION_ID, SESSION_COUNT, SESSION_TYPE, ACTIVE_SESSION_ID, SESSION_DATA, SESSION_CONTROL),
        SENSOR_SERVICE to listOf(SENSOR_CONTROL, SENSOR_DATA),
        BRUSH_HEAD_SERVICE to listOf(HEAD_NFC_VERSION, HEAD_FACTORY_MODE, HEAD_SERIAL, HEAD_LIFETIME_LIMIT, HEAD_LIFETIME_USAGE, RING_ID),
        DIAGNOSTICS_SERVICE to (0x4310..0x4370 step 0x10).map { handle(it) },
        EXTENDED_SERVICE to listOf(SETTINGS),
        HandleByteStream.SERVICE to HandleByteStream.CHARACTERISTICS,
    ).map { (uuid, characteristics) ->
        BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            characteristics.forEach { c ->
                val properties = BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_NOTIFY or
                    (if (c in WRITABLE || c in HandleByteStream.CHARACTERISTICS) BluetoothGattCharacteristic.PROPERTY_WRITE or
                        BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE else 0)
                addCharacteristic(BluetoothGattCharacteristic(c, properties,
                    BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE).apply {
                    addDescriptor(BluetoothGattDescriptor(CLIENT_CONFIGURATION,
                        BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
                })
            }
        }
    }

    companion object {
        const val OFF = 0
        const val STANDBY = 1
        const val RUN = 2

        private fun sig(short: Int) = UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", short))
        private fun handle(short: Int) = UUID.fromString(String.format("477ea600-a260-11e4-ae37-0002a5d5%04x", short))
        private fun le(value: ByteArray) = value.foldIndexed(0) { i, acc, b -> acc or ((b.toInt() and 0xff) shl (8 * i)) }
        private fun le16(v: Int) = byteArrayOf(v.toByte(), (v shr 8).toByte())
        private fun le32(v: Int) = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array()

        val CLIENT_CONFIGURATION: UUID = sig(0x2902)
        val DEVICE_INFORMATION = sig(0x180A); val MANUFACTURER = sig(0x2A29); val MODEL = sig(0x2A24)
        val SERIAL = sig(0x2A25); val HARDWARE = sig(0x2A27); val FIRMWARE = sig(0x2A26); val SOFTWARE = sig(0x2A28)
        val BATTERY = sig(0x180F); val BATTERY_LEVEL = sig(0x2A19)
        val HANDLE_SERVICE = handle(0x0001); val HANDLE_STATE = handle(0x4010); val ROUTINES = handle(0x4020)
        val ROUTINE_IDS = handle(0x4022); val MOTOR_RUNTIME = handle(0x4040); val HANDLE_TIME = handle(0x4050)
        val ROUTINE_SERVICE = handle(0x0002); val SESSION_ID = handle(0x4070); val ROUTINE_ID = handle(0x4080)
        val BRUSHING_TIME = handle(0x4090); val ROUTINE_LENGTH = handle(0x4091); val INTENSITY = handle(0x40b0)
        val STORAGE_SERVICE = handle(0x0004); val LATEST_SESSION_ID = handle(0x40d0); val SESSION_COUNT = handle(0x40d2)
        val SESSION_TYPE = handle(0x40d5); val ACTIVE_SESSION_ID = handle(0x40e0); val SESSION_DATA = handle(0x4100)
        val SESSION_CONTROL = handle(0x4110)
        val SENSOR_SERVICE = handle(0x0005); val SENSOR_CONTROL = handle(0x4120); val SENSOR_DATA = handle(0x4130)
        val BRUSH_HEAD_SERVICE = handle(0x0006); val HEAD_NFC_VERSION = handle(0x4210); val HEAD_FACTORY_MODE = handle(0x4220)
        val HEAD_SERIAL = handle(0x4230); val HEAD_LIFETIME_LIMIT = handle(0x4280); val HEAD_LIFETIME_USAGE = handle(0x4290)
        val RING_ID = handle(0x42c0)
        val DIAGNOSTICS_SERVICE = handle(0x0007)
        val EXTENDED_SERVICE = handle(0x0008); val SETTINGS = handle(0x4420)
        private val WRITABLE = setOf(HANDLE_TIME, ROUTINE_IDS, ROUTINE_ID, INTENSITY, SESSION_CONTROL, SENSOR_CONTROL, SETTINGS,
            SESSION_TYPE, ACTIVE_SESSION_ID)
    }

    // ---- driving the tongue-care routine (issue 34) ----

    /** The handle's tongue-care routine (routine 3, 20 s long), numbered as every session. */
    fun brushTongue(seconds: Int) {
        brush(seconds, mode = 3)
    }

    // ---- the motion sensor (issue 34) ----
    // Locked up, it sends only while the handle brushes, so the app of a motion-sensor model reads
    // the handle on standby as locked up. Working (the user followed the reset steps), it sends
    // each second on standby too, as the app has asked since it connected: a still handle's
    // temperature, then motion packets of gravity alone.

    var sensorLockedUp = true
    private var sensing = false

    private val stillSensor = object : Runnable {
        override fun run() {
            val link = link
            if (handleState == OFF) { sensing = false; return }
            if (!sensorLockedUp && handleState == STANDBY && link != null && SENSOR_DATA in subscribed) {
                val sensor = characteristic(SENSOR_DATA)
                notifyApp(link, sensor, le16(2) + le16(0) + byteArrayOf(0, 30))
                repeat(10) { i -> notifyApp(link, sensor, le16(4) + le16(i) + ByteArray(10) + le16(4096)) }
            }
            main.postDelayed(this, 1000)
        }
    }

    private fun startSensor() {
        if (sensing) return
        sensing = true
        main.post(stillSensor)
    }

    // ---- handle events of a live session: invalid charger ----

    /** The diagnostics service's volatile error bits (bit 12: the handle sits on an invalid charger). */
    var volatileErrors = 0
    /** How often the handle was put on an invalid charger, as its diagnostics service counts. */
    var invalidChargerCount = 0
    private val ERROR_VOLATILE = handle(0x4320)
    private val INVALID_CHARGER_COUNT = handle(0x4360)

    /** Put on a charger that is not the handle's own: the error bit is set and the count goes up. */
    fun placeOnInvalidCharger() {
        volatileErrors = volatileErrors or 0x1000
        invalidChargerCount += 1
        refreshValues()
    }
}

/**
 * The stand-in handle's byte-stream service (protocol version 3 of its configuration) and the
 * firmware port the app's upload engine reaches through it. The app writes packets to Rx (a header
 * byte: start flag 0x40, sequence number in the low six bits; then the payload); each is
 * acknowledged on RxAck with its header. What the handle says goes out on Tx in packets of up to 19
 * bytes from sequence number 0. On the stream travel frames (a type byte: 0 put, 1 get, 2 subscribe,
 * 3 unsubscribe, 4 response; four bytes of length, big-endian; the payload): a request names the
 * product and the port, each ended by 0x00, then a put's JSON; every request is answered with
 * status 0 and the port's JSON properties. The firmware port keeps the image the app sends in
 * Base64 chunks (state DOWNLOADING, progress); on PROGRAMMING the next read finds it programmed
 * (IDLE, [programmed] holds it) and the handle restarts on it; CANCELING gives ERROR, IDLE gives IDLE. [canDownload] false refuses an upload.
 */
class HandleByteStream(private val notify: (UUID, ByteArray) -> Unit, private val restart: (ByteArray) -> Unit) {
    var canDownload = true
    var state = "IDLE"
        private set
    var size = 0
        private set
    val image = ByteArrayOutputStream()
    var programmed: ByteArray? = null
        private set
    private val received = ByteArrayOutputStream()
    private var outgoing = 0

    fun onWrite(uuid: UUID, value: ByteArray) {
        if (uuid != RX || value.isEmpty()) return
        val header = value[0].toInt()
        notify(RX_ACK, byteArrayOf(value[0]))
        if (header and 0x40 != 0) { received.reset(); outgoing = 0; return }
        received.write(value, 1, value.size - 1)
        var buffer = received.toByteArray()
        while (buffer.size >= 5) {
            val length = ByteBuffer.wrap(buffer, 1, 4).int
            if (buffer.size < 5 + length) break
            onRequest(buffer[0].toInt(), buffer.copyOfRange(5, 5 + length))
            buffer = buffer.copyOfRange(5 + length, buffer.size)
        }
        received.reset()
        received.write(buffer)
    }

    private fun onRequest(type: Int, payload: ByteArray) {
        val fields = String(payload, Charsets.UTF_8).split('\u0000')
        if (type == 0 && fields.size > 2) put(JSONObject(fields[2]))
        val programming = type == 1 && state == "PROGRAMMING"
        if (programming) state = "IDLE"
        val json = JSONObject().put("state", state).put("size", size).put("progress", image.size())
            .put("maxChunkSize", 200).put("canDownload", canDownload)
        val body = byteArrayOf(0) + json.toString().toByteArray()
        send(byteArrayOf(4) + ByteBuffer.allocate(4).putInt(body.size).array() + body)
        if (programming) {
            programmed = image.toByteArray()
            image.reset()
            size = 0
            restart(programmed!!)
        }
    }

    private fun put(properties: JSONObject) {
        if (!properties.isNull("data")) image.write(Base64.decode(properties.getString("data"), 0))
        if (properties.isNull("state")) return
        when (properties.getString("state")) {
            "DOWNLOADING" -> { state = "DOWNLOADING"; size = properties.optInt("size"); image.reset() }
            "PROGRAMMING" -> state = "PROGRAMMING"
            "CANCELING" -> state = "ERROR"
            else -> state = properties.getString("state")
        }
    }

    private fun send(frame: ByteArray) {
        frame.toList().chunked(19).forEach { chunk ->
            notify(TX, byteArrayOf((outgoing and 0x3f).toByte()) + chunk.toByteArray())
            outgoing = (outgoing + 1) % 64
        }
    }

    companion object {
        private fun uuid(short: Int) = UUID.fromString(String.format("a651%04x-4074-4131-bce9-56d4261bc7b1", short))
        val SERVICE = uuid(0xfff1)
        val RX = uuid(1); val RX_ACK = uuid(2); val TX = uuid(3); val TX_ACK = uuid(4)
        val PROTOCOL_CONFIG = uuid(5)
        val CHARACTERISTICS = listOf(RX, RX_ACK, TX, TX_ACK, PROTOCOL_CONFIG)
        val PACKETS = setOf(RX, RX_ACK, TX, TX_ACK)
    }
}
