/*
 * Off and On carry default int states 0 and 1, which any caller may override.
 */
package com.philips.cdp.ohc.tuscany.handle_controls.settings

sealed class ScrubbingFeedbackState {
    data class ScrubbingFeedbackOff constructor(val state: Int = 0) : ScrubbingFeedbackState()
    data class ScrubbingFeedbackOn constructor(val state: Int = 1) : ScrubbingFeedbackState()
}
