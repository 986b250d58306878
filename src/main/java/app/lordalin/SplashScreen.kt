/*
 * Holds a splash screen view callback and presenter as private properties; defines no behavior.
 */
package app.lordalin

import com.philips.cdp.ohc.tuscany.splash_screen.SplashScreenCallback
import com.philips.cdp.ohc.tuscany.splash_screen.SplashScreenPresenter

class SplashScreen(private val splashScreenView: SplashScreenCallback, private val splashScreenPresenter: SplashScreenPresenter) {
    companion object
}
