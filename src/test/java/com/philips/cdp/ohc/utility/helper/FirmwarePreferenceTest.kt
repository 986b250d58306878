/*
 * Checks that wiping the mandatory firmware retry counts clears the count of every device address
 * written through FirmwarePreference, while a key written directly into the same PreferenceStorage
 * is kept. Robolectric supplies the Android context that the storage opens.
 */
package com.philips.cdp.ohc.utility.helper

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FirmwarePreferenceTest {

    @Test
    fun clearingRetryCountsRemovesEveryDeviceAndKeepsOtherKeys() {
        val storage = PreferenceStorage(ApplicationProvider.getApplicationContext<Context>(), "firmware_test")
        val preference = FirmwarePreference(storage)
        preference.setMandatoryFirmwareRetryCount("AA:BB", 2)
        preference.setMandatoryFirmwareRetryCount("CC:DD", 3)
        // This key is written around the preference and shares the retry-count suffix, so the last
        // check shows that the suffix alone does not get a key removed.
        storage.putInt("other_mandatory_firmware_retry_count", 5)

        preference.removeAllMandatoryFirmwareRetryCount()

        assertEquals(0, preference.getMandatoryFirmwareRetryCount("AA:BB"))
        assertEquals(0, preference.getMandatoryFirmwareRetryCount("CC:DD"))
        assertEquals(5, storage.getInt("other_mandatory_firmware_retry_count", 0))
    }
}
