package com.philips.cdp.ohc.remoteconfig

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DynamicHomeCategoryProviderTest {

    /**
     * The bundled config keeps What's new in the default order for 7 days after one of its cards
     * was viewed, then puts it at the end. Viewed 7 days ago, with the clocks put forward on a day
     * in between, What's new is at the end.
     */
    @Test
    fun whatsNewViewedSevenDaysAgoOverASpringForwardGoesToTheEnd() {
        val zone = TimeZone.getDefault()
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        val spring = (utc.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, -3) }
        val autumn = (utc.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 150) }
        TimeZone.setDefault(SimpleTimeZone(0, "Spring",
            spring.get(Calendar.MONTH), spring.get(Calendar.DAY_OF_MONTH), 0, 2 * 3600000,
            autumn.get(Calendar.MONTH), autumn.get(Calendar.DAY_OF_MONTH), 0, 2 * 3600000))
        try {
            val context = ApplicationProvider.getApplicationContext<Context>()
            val viewed = Calendar.getInstance().apply {
                add(Calendar.DAY_OF_MONTH, -7)
                set(Calendar.HOUR_OF_DAY, 12)
            }.timeInMillis
            val provider = DynamicHomeCategoryProvider(context, SharedPreferencesHelper.getInstance(context))

            val categories = provider.getHomeCategories(30, listOf(viewed), 30)

            assertEquals("whatsNew", categories.last().key)
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    /** A saved remote configuration without a categories array gives no categories. */
    @Test
    fun savedConfigurationWithoutCategoriesGivesNoCategories() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val preferences = SharedPreferencesHelper.getInstance(context)
        preferences.dynamicStreamPreference.homeCategoryList = "{}"
        try {
            assertTrue(DynamicHomeCategoryProvider(context, preferences).getHomeCategories(30, null, 30).isEmpty())
        } finally {
            preferences.dynamicStreamPreference.homeCategoryList = null
        }
    }
}
