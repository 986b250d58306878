/*
 * Pairs a Status with a payload of any type, including a nullable one.
 */
package com.philips.cdp.ohc.tuscany.handle_controls.settings

class InputState<T>(
    val status: Status,
    val data: T
) {
    /**
     * Each factory sets one fixed Status, so callers pass only the data.
     */
    companion object {
        fun <T> error(data: T): InputState<T> = InputState(Status.ERROR, data)
        fun <T> success(data: T): InputState<T> = InputState(Status.SUCCESS, data)
        fun <T> process(data: T): InputState<T> = InputState(Status.PROCESS, data)
        fun <T> idle(data: T): InputState<T> = InputState(Status.IDLE, data)
        fun <T> reset(data: T): InputState<T> = InputState(Status.RESET, data)
    }
}
