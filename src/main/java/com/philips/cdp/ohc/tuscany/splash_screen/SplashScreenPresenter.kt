package com.philips.cdp.ohc.tuscany.splash_screen

/**
 * The splash screen's presenter, as SplashScreen holds it next to its view callback. Like the
 * callback it declares nothing; the splash flow itself runs in SplashScreenActivity.
 */
interface SplashScreenPresenter
