package app.start

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.di.AppKoinModules
import app.elvivik.support.AppCacheHelper
import app.elvivik.support.TimeUtils
import com.philips.cdp.ohc.tuscany.gdpr.AppResetUtil
import com.philips.cdp.ohc.tuscany.main.HomeActivity
import com.philips.cdp.ohc.tuscany.onboarding.navigation.OnBoardingStates
import com.philips.cdp.ohc.tuscany.userregistration.UserRegistrationActivity
import com.philips.cdp.ohc.utility.datamodel.model.contentlike.ContentLike
import com.philips.cdp.ohc.utility.datamodel.model.contentlike.ContentLikeContainer
import com.philips.cdp.ohc.utility.datamodel.model.session.Session
import com.philips.cdp.ohc.utility.datamodel.model.session.SessionContainer
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.time.Duration
import java.util.Locale

/**
 * The cloud jobs from the app's start, with the local backend (stubs/localbackend) as the cloud: a
 * logged-in user's brushing session and tutorial like are uploaded; after logging out has cleared the
 * app's data and the same user logs in again, onboarding's data-restore page brings them back into the
 * database.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CloudUploadRestoreTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun brushingSessionIsUploadedAndRestoredAfterTheDataIsCleared() {
        online()
        val preferences = SharedPreferencesHelper.getInstance(app)
        preferences.onboardingPreference.setOnBoardingComplete(true)
        preferences.dynamicStreamPreference.setHomeScreenFirstLandingTimeStamp(TimeUtils.getCurrentTimeInString())
        AppStart.launch()
        logIn("jo@example.com")
        val profileId = AppCacheHelper.getCacheFor(app).profile!!.id

        // A brushing as the brushing screen stores it; then, as after a restart, the session knows
        // no subject until the first token refresh, which the backend's refusal starts.
        val brushing = Session().apply {
            profileID = profileId
            startTime = System.currentTimeMillis() - 3_600_000
            endTime = startTime + 120_000
            duration = 120
            brushingMode = "CLEAN"
            sourceType = "HX999X"
            sourceId = "A1B2C3"
            sessionId = 1
            isActive = true
        }
        AppCacheHelper.getTaskHandlerFor(app).sessionContainerHelper.storeSession(brushing, { _, _ -> }, app.contentResolver, app)
        // A tutorial the user liked; the account has no insights, so the restore's insight steps
        // find nothing before the likes' step
        ContentLikeContainer(app.contentResolver).insert(ContentLike.getObject("tutorial-1", 1))
        AppKoinModules.dependencies.plfAuthSatkJanrain.initHSDP()
        idle(2)
        AppCacheHelper.getBackendClient(app).triggerUploadIfReady()
        idle(10)
        val uploaded = sessions(profileId).single()
        assertTrue(uploaded.isSynced && uploaded.guid != null)
        assertTrue(likes().single().isSynced)
        // The device's locale reached the user's settings (19.9): the app keeps the language sent.
        assertEquals(Locale.getDefault().toString(), preferences.generalPreference.deviceLanguage)

        AppResetUtil.logout(app, null)
        idle(5)
        assertEquals(0, sessions(profileId).size)
        assertEquals(0, likes().size)

        // The same user logs in again; the app, started again after the login, resumes its
        // onboarding at the step the login led to, the data restore, and goes on from there.
        logIn("jo@example.com")
        preferences.onboardingPreference.onboardingNewCurrentState = OnBoardingStates.DATA_RESTORE.value
        val onboarding = AppStart.launch()
        idle(15)
        val restored = sessions(profileId).single()
        assertEquals(uploaded.guid, restored.guid)
        assertEquals(brushing.startTime, restored.startTime)
        assertEquals(1, likes().single().like)
        val screen = AppStart.follow(onboarding)
        assertTrue(screen is HomeActivity)
        val fragments = (screen as FragmentActivity).supportFragmentManager.fragments.map { it.javaClass.simpleName }
        println("Restored ${restored.guid}; then ${screen.javaClass.simpleName} $fragments: ${AppStart.texts(screen)}")
        AppStart.screenshot(screen, File("target/restore-screen.png"))
    }

    /** The user logs in on the app's login screen. */
    private fun logIn(email: String) {
        val login = Robolectric.buildActivity(UserRegistrationActivity::class.java, Intent(app, UserRegistrationActivity::class.java)).setup().get()
        idle(2)
        views(login.window.decorView).filterIsInstance<EditText>().first().setText(email)
        views(login.window.decorView).filterIsInstance<Button>().first { it.text == "Log in" }.performClick()
        idle(5)
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun sessions(profileId: String) =
        SessionContainer().getSessionsByProfileWithinTimeStamp(app.contentResolver, profileId, 0, Long.MAX_VALUE) ?: emptyList()

    private fun likes() = ContentLikeContainer(app.contentResolver).getOnBasedContentFulId("tutorial-1")

    /** The phone is online, as a device with a network is. */
    private fun online() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** Lets the app's clock run, and its worker threads and the backend answer. */
    private fun idle(seconds: Int) {
        repeat(seconds * 4) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        }
    }

    @After
    fun stopApp() {
        stopKoin()
    }
}
