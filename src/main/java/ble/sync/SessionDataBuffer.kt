package ble.sync

import com.philips.cdp.ohc.connectivity.services.storage.SessionDataType

/**
 * Holds raw session data received during offline download.
 *
 * - headerBytes, gyroBytes, compensationBytes, trailerBytes: single data blocks
 * - gyroChunks, brushingChunks: received data chunks
 * - gyroTypes, brushingTypes: session data types of the received data
 * - pending lists: read-only views of the chunk and type lists
 */
class SessionDataBuffer {

    var headerBytes: ByteArray? = null
    var gyroBytes: ByteArray? = null
    var compensationBytes: ByteArray? = null
    var trailerBytes: ByteArray? = null

    val gyroChunks: ArrayList<ByteArray> = arrayListOf<ByteArray>()
    val brushingChunks: ArrayList<ByteArray> = arrayListOf<ByteArray>()

    val gyroTypes: ArrayList<SessionDataType> = arrayListOf<SessionDataType>()
    val brushingTypes: ArrayList<SessionDataType> = arrayListOf<SessionDataType>()

    /**
     * These are the same list objects as gyroChunks and brushingChunks, typed read-only, so they
     * always show the current contents.
     */
    val pendingGyroChunks: List<ByteArray> = gyroChunks
    val pendingBrushingChunks: List<ByteArray> = brushingChunks

    /**
     * Same list objects as the type lists, so additions there appear here immediately.
     */
    val pendingGyroTypes: List<SessionDataType> = gyroTypes
    val pendingBrushingTypes: List<SessionDataType> = brushingTypes

}
