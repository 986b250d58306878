/*
 * Enumerates kinds of session data, each tagged with an integer id from 0 to 9 that getId returns;
 * the ids follow declaration order, so each equals its constant's ordinal.
 */
package com.philips.cdp.ohc.connectivity.services.storage

/**
 * Types of data yielded from zalvoria bluetooth.
 */
enum class SessionDataType(private val id: Int) {
    ROUTINE_SESSION(0),
    PRESSURE(1),
    TEMP(2),
    ACC_GYRO(3),
    BRUSH_ID(4),
    BRUSH_HEAD_REPLACEMENT_DATA(5),
    GYRO_COMPENSATION_DATA(6),
    DIAGNOSTICS(7),
    SESSION_SUMMARY(8),
    UNDEFINED(9);

    fun getId(): Int {
        return id
    }
}
