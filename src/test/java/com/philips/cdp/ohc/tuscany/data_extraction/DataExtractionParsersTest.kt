/*
 * Feeds hand-built raw values to DiagnosticsDataParser and GyroDataParser, then checks the decoded
 * numbers and the time text. The default time zone and locale are set to UTC and US around each
 * test, so the formatted time does not depend on the machine.
 */
package com.philips.cdp.ohc.tuscany.data_extraction

import com.philips.cdp.ohc.connectivity.services.storage.data_extraction.DiagnosticsType
import com.philips.cdp.ohc.tuscany.data_extraction.diagnosticService.DiagnosticsDataParser
import com.philips.cdp.ohc.tuscany.data_extraction.gyro.GyroDataParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DataExtractionParsersTest {

    private val zone = TimeZone.getDefault()
    private val locale = Locale.getDefault()

    @Before
    fun fixClock() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        Locale.setDefault(Locale.US)
    }

    @After
    fun restoreClock() {
        TimeZone.setDefault(zone)
        Locale.setDefault(locale)
    }

    @Test
    fun chargerCountIsReadBigEndianAndUnsigned() {
        // 0xFF01 count, 0x80 duration: a signed or little-endian read gives other numbers.
        val data = mapOf<Int, Any?>(DiagnosticsType.INVALID_CHARGER_COUNT.ordinal to 0xFF018000.toInt())

        val charger = DiagnosticsDataParser.parse(data).invalidChargerCount!!

        assertEquals(0xFF01, charger.count)
        assertEquals(0x80, charger.duration)
    }

    @Test
    fun gyroSampleTimeIsFormattedFromItsSecondsStamp() {
        // Stamp 86400 s, little-endian in bytes 1..4.
        val data = ByteArray(13).also {
            // 0x80 + 0x51·256 + 0x01·65536 = 128 + 20736 + 65536 = 86400. All other bytes stay
            // zero.
            it[1] = 0x80.toByte(); it[2] = 0x51; it[3] = 0x01
        }

        val gyro = GyroDataParser.parse(7, data)!!

        // 86400 s after the epoch in UTC is midnight at the start of the second day.
        assertEquals("1970-01-02 00:00:00", gyro.sampleStartTimeInSeconds)
    }
}
