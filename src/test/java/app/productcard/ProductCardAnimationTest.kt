/*
 * Checks the alpha animation that ProductCardAnimation puts on the card's sync progress bar for a
 * reconnected handle. It samples the animation at fixed times rather than running it on a window.
 */
package app.productcard

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Transformation
import androidx.test.core.app.ApplicationProvider
import app.blocking.BlockingTaskManagerImpl
import app.devicestate.ReconnectedState
import app.start.AppStartRunner
import com.philips.ohc.sonicpro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

@RunWith(AppStartRunner::class)
class ProductCardAnimationTest {

    /** The card's bar, on the connected state: fades out, back in, and out again at 2 s. */
    @Test
    fun connectedBarFadesOutInAndOutAgain() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext<Context>(), R.style.AppTheme)
        val card = LayoutInflater.from(context).inflate(R.layout.home_product_card, null)
        ProductCardAnimation().updateProgressAnimation(card, ReconnectedState(BlockingTaskManagerImpl.create(), -1L))
        val bar = card.findViewById<View>(R.id.syncProgress).animation
        // getTransformation needs an initialized animation, and the card is never laid out, so the
        // sizes are given here.
        bar.initialize(100, 10, 100, 10)
        // With a start time of 0, each sample time below is the elapsed time; without it, the
        // first call would take its own time as the start.
        bar.startTime = 0
        val alphas = listOf(250L, 750L, 1500L, 2250L).map { Transformation().also { t -> bar.getTransformation(it, t) }.alpha }
        // The message lists all four alphas when the check fails.
        assertTrue(alphas.toString(), alphas[0] < 0.9f && alphas[1] < 0.9f && alphas[3] < 0.9f)
        assertEquals(1f, alphas[2])
    }

    @After
    fun stopApp() {
        // Stops Koin's global context so that the next test can start it afresh.
        stopKoin()
    }
}
