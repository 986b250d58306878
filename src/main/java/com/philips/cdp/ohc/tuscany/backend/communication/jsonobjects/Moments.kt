package com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects

import com.google.gson.annotations.Expose

/**
 * A moment as the backend's JSON holds it: its type, timestamp, version, the guid and last
 * modified time the backend gives it, its details and its measurement groups. The fields are
 * public to Java, and the get/set calls are there for the callers that use them.
 *
 * The groups list here is transient: a moment type that sends groups declares its own list, and
 * that one goes into the JSON.
 */
open class Moments {
    @Expose
    @JvmField
    var type: String? = null

    @Expose
    @JvmField
    var timestamp: String? = null

    @Expose
    @JvmField
    var version: String = ""

    @Expose
    @JvmField
    var guid: String? = null

    @Expose
    @JvmField
    var lastModified: String? = null

    @Expose
    @JvmField
    var details: ArrayList<Detail> = ArrayList()

    @Transient
    open var measurementGroups: ArrayList<MeasurementGroup> = ArrayList()

    fun getType(): String? = type

    fun setType(type: String?) {
        this.type = type
    }

    fun getTimestamp(): String? = timestamp

    fun setTimestamp(timestamp: String?) {
        this.timestamp = timestamp
    }

    fun getVersion(): String = version

    fun setVersion(version: String) {
        this.version = version
    }

    fun getGuid(): String? = guid

    fun getLastModified(): String? = lastModified

    fun getDetails(): ArrayList<Detail> = details
}
