/*
 * Coverage verdict, where DEFAULT means no valid sessions to judge.
 */
package com.philips.cdp.ohc.utility.datamodel.model.utils

enum class SessionsCoverageType {
    DEFAULT, GOOD, BAD
}
