/*
 * Gives the session types that apply to a device, depending on IMU support; sessionTypesFor builds
 * a new list on each call.
 */
package com.philips.cdp.ohc.connectivity.services.storage

// To identify the type of session without imu or with imu
enum class SessionTypes {
    SESSION_GYRO,
    SESSION_BRUSHING;

    companion object {
        fun sessionTypesFor(imuSupported: Boolean): List<SessionTypes> {
            // Capacity 2 fits the larger case: with IMU support it returns gyro then brushing,
            // otherwise brushing alone.
            val sessionTypesList: MutableList<SessionTypes> = ArrayList<SessionTypes>(2)
            if (imuSupported) {
                sessionTypesList.add(SESSION_GYRO)
                sessionTypesList.add(SESSION_BRUSHING)
            } else {
                sessionTypesList.add(SESSION_BRUSHING)
            }
            return sessionTypesList
        }
    }
}
