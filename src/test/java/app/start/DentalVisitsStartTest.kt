package app.start

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.CalendarContract
import android.widget.ImageView
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.elvivik.support.TimeUtils
import app.support.Screen
import com.google.android.material.tabs.TabLayout
import com.philips.cdp.ohc.tuscany.local_notifications.Notify
import com.philips.cdp.ohc.tuscany.menu.dpvisit.AppointmentDetailsFragment
import com.philips.cdp.ohc.tuscany.menu.dpvisit.MyAppointmentsFragment
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.datamodel.model.profile.Profile
import com.philips.cdp.ohc.utility.datamodel.model.profile.ProfileContainer
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.ohc.sonicpro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.util.Calendar

/**
 * Jobs 15.1 and 15.3: a returning user adds a dental appointment from Menu -> Dental through the
 * phone's calendar app; it is listed as upcoming and its details show the calendar and its
 * reminder; the daily dental reminder's alarm posts its notification.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DentalVisitsStartTest {

    @Test
    fun appointmentAddedInTheCalendarIsListedWithItsReminder() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val preferences = SharedPreferencesHelper.getInstance(app)
        preferences.onboardingPreference.setOnBoardingComplete(true)
        preferences.dynamicStreamPreference.setHomeScreenFirstLandingTimeStamp(TimeUtils.getCurrentTimeInString())
        // The profile is stored and its id made active before refreshUserState is called, so the
        // app is in the returning-user state before launch.
        val profile = Profile().apply { id = "returning-user"; name = "Ann" }
        ProfileContainer().storeProfile(app.contentResolver, profile)
        preferences.generalPreference.storeActiveProfileId(profile.id)
        UtilityAppContext.refreshUserState()
        // The phone's calendar, which the user let the app read
        val calendar = StandInCalendar.install("Ann's calendar")
        // The read permission is granted before launch, so it is already in place when the app
        // first reads the calendar.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR)

        val home = AppStart.launch()
        home.findViewById<TabLayout>(R.id.tabLayout).getTabAt(3)!!.select()
        Taps.settle(home)
        Screen.tap(home, "Dental prf title")
        Taps.settle(home)
        val tools = home.findViewById<ListView>(R.id.toolsListView)
        // Row 0 of the tools list must open MyAppointmentsFragment, as the assertion below checks.
        tools.performItemClick(tools.getChildAt(0), 0, 0)
        Taps.settle(home)
        assertTrue(Taps.shown(home).any { it is MyAppointmentsFragment })

        // Add: the calendar app opens on a new event titled for a dental cleaning
        home.findViewById<ImageView>(R.id.addAppointmentImageView).performClick()
        // The add button starts the calendar app for a result; the test takes that request from
        // the shadow and plays the calendar app itself.
        val insert = shadowOf(home).nextStartedActivityForResult
        assertEquals(Intent.ACTION_INSERT, insert.intent.action)
        val title = insert.intent.getStringExtra(CalendarContract.Events.TITLE)!!
        assertEquals("Dental cleaning", title)
        // The user saves it for tomorrow at ten, with a reminder a day before, and comes back
        val start = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, 1); set(Calendar.HOUR_OF_DAY, 10); set(Calendar.MINUTE, 0)
        }.timeInMillis
        calendar.addEvent(title, "Smile Street 1", start, start + 3_600_000L, 24 * 60)
        // Answering the same intent with RESULT_OK stands for the user saving in the calendar app
        // and coming back.
        shadowOf(home).receiveResult(insert.intent, Activity.RESULT_OK, null)
        Taps.settle(home)
        Taps.settle(home)
        val list = Taps.show(home, "dental-appointments")
        assertTrue("DP upcoming" in list && title in list)

        val appointments = home.findViewById<ListView>(R.id.myAppointmentListView)
        // Row 1 is clicked, and it must open AppointmentDetailsFragment with the address, calendar
        // name and reminder.
        appointments.performItemClick(appointments.getChildAt(1), 1, 0)
        Taps.settle(home)
        assertTrue(Taps.shown(home).any { it is AppointmentDetailsFragment })
        val details = Taps.show(home, "dental-appointment-details")
        assertTrue("Smile Street 1" in details && "Ann's calendar" in details && "1 day before" in details)

        // An all-day visit the day after is listed from midnight to the day's end
        (home as FragmentActivity).onBackPressedDispatcher.onBackPressed()
        Taps.settle(home)
        home.findViewById<ImageView>(R.id.addAppointmentImageView).performClick()
        val allDay = shadowOf(home).nextStartedActivityForResult
        // The second event starts 86,400,000 ms, one day, after the first and ends a day later.
        calendar.addEvent(title, "Smile Street 1", start + 86_400_000L, start + 2 * 86_400_000L, 60)
        calendar.update(Uri.parse("content://com.android.calendar/events"), ContentValues().apply { put("allDay", 1) }, "_id = ?", arrayOf("2"))
        shadowOf(home).receiveResult(allDay.intent, Activity.RESULT_OK, null)
        Taps.settle(home)
        Taps.settle(home)
        // An all-day visit must read from 12:00 AM to 11:59 PM in the 12-hour clock.
        assertTrue(Taps.show(home, "dental-all-day").any { it.endsWith("from 12:00 AM to 11:59 PM") })

        // 15.3: the phone restarts, which arms the daily dental reminder, and the reminder goes off
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // Idling the main looper lets the boot receiver run and schedule its alarms.
        shadowOf(Looper.getMainLooper()).idle()
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // Exactly one scheduled alarm must carry the dental reminder type in its notification
        // bundle; zero or several make single throw.
        val reminder = alarms.scheduledAlarms.single {
            shadowOf(it.operation).savedIntent.getBundleExtra("com.philips.ohc.sonicpro.notification")
                ?.getString(Notify.NOTIFICATION_TYPE) == "OS_NOTIFICATION_DP_REMINDER"
        }
        // Sending the alarm's pending intent fires the reminder at once instead of advancing the
        // clock, and the next idle lets it post.
        reminder.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        posted.forEach { println("Notification: ${it.channelId} ${it.extras}") }
        assertTrue(posted.any { it.extras.getCharSequence("android.text") == "DP set appointment tools" })
    }

    @After
    fun stopApp() {
        // Koin is stopped after each test so that the next launch can start it again.
        stopKoin()
    }
}
