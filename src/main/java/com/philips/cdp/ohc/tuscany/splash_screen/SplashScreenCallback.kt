/*
 * Declares SplashScreenCallback, an interface with no members, usable only as a type.
 */
package com.philips.cdp.ohc.tuscany.splash_screen

interface SplashScreenCallback
