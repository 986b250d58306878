/*
 * Defines the fixed set of cards the home hub can show; each subclass carries a default position
 * and a fixed name that the registry matches against configuration keys.
 */
package com.philips.cdp.ohc.tuscany.home

/**
 * position is mutable and is rewritten in place by the registry, while data-class equality and
 * copy use only each subclass's index, so two cards with different positions still compare equal.
 */
sealed class HomeCard(var position: Int = 0, val name: String? = null) {

    companion object

    data class Greetings(val index: Int = 0) : HomeCard(index, "greetings")
    data class DeviceStatus(val index: Int = 1) : HomeCard(index, "productCard")
    data class ConsentPanel(val index: Int = 2) : HomeCard(index, "payersReconsent")
    data class Notification(val index: Int = 3) : HomeCard(index, "notifications")
    data class Bucket2Tutorial(val index: Int = 4) : HomeCard(index, "tutorials")
    data class Bucket3Content(val index: Int = 5) : HomeCard(index, "bucket3")
    data class Bucket4Default(val index: Int = 6) : HomeCard(index, "bucket4Default")
    data class Bucket4NoDataSync(val index: Int = 7) : HomeCard(index, "bucket4NoDataSync")
    data class Bucket4ContentDonut(val index: Int = 8) : HomeCard(index, "bucket4ContentDonut")
    data class Bucket4MouthMap(val index: Int = 9) : HomeCard(index, "bucket4MouthMap")
    data class WhatsNew(val index: Int = 10) : HomeCard(index, "whatsNew")
    data class FirstBrushing(val index: Int = 11) : HomeCard(index, "firstBrushing")
    data class FirstBrushingSummary(val index: Int = 12) : HomeCard(index, "firstBrushingSummary")
    data class DentalDiary(val index: Int = 13) : HomeCard(index, "dentalDiary")
}
