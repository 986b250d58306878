/*
 * Checks for a mandatory app upgrade. Unless the version check says none is needed or the network
 * is unavailable, it launches a coroutine on the injected dispatcher. That coroutine looks up the
 * product URL for "mandatory.app.upgrade", downloads the text at that URL, parses it with Gson
 * into AppUpgrade and passes the result to the caller's callback. Download and parse failures are
 * only logged, and the callback is then not called.
 */
package com.philips.cdp.ohc.tuscany.upgrade

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.gson.Gson
import com.philips.cdp.ohc.tuscany.TuscanyLogHelper
import com.philips.cdp.ohc.tuscany.productconfigutil.ProductConfigUtils
import com.philips.cdp.ohc.tuscany.upgrade.models.AppUpgrade
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.elvivik.support.TuscanyUtils
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import java.net.URLConnection

class MandatoryAppUpgrade(private val coroutineDispatcher: CoroutineDispatcher) : TuscanyLogHelper() {
    companion object {}

    fun checkMandatoryAppUpgrade(scope: CoroutineScope, updateUiCallBack: (AppUpgrade) -> Unit) {
        // Returns before any coroutine is launched, so nothing runs when the check is skipped.
        if (isUpgradeNotNeeded() || !TuscanyUtils.isNetworkAvailable()) return

        scope.launch(coroutineDispatcher) {
            ProductConfigUtils.getProductUrl("mandatory.app.upgrade", { url ->
                if (url.isNullOrEmpty() || url.isEmpty()) return@getProductUrl
                logInfo("MandatoryAppUpgrade", "mandatory app upgrade url: $url")
                val gsonString = downloadConfig(url)
                gsonString?.let {
                    parseUpgrade(it, updateUiCallBack)
                }
            }, null)
        }

    }

    private fun isUpgradeNotNeeded(): Boolean {
        val currentVersion = "1.5.0"
        val minAppVersion = "0.0.0"
        // With these constants, "1.5.0" does not contain "0.0.0", so this returns false and the
        // check goes ahead whenever the network is available.
        return currentVersion.contains(minAppVersion)
    }

    private fun parseUpgrade(gsonString: String, updateUiCallBack: (AppUpgrade) -> Unit) {
        // A null parse result, including the one returned after an error, skips the callback.
        val mandatoryUpgrade = parseAppUpgrade(gsonString) ?: return
        updateUiCallBack(mandatoryUpgrade)
    }

    private fun parseAppUpgrade(gsonString: String): AppUpgrade? = try {
        Gson().fromJson(gsonString, AppUpgrade::class.java)
    } catch (e: Exception) {
        logInfo("MandatoryAppUpgrade", "Error " + e.message)
        null
    }

    private fun downloadConfig(url: String): String? {
        var result: String?
        try {
            val urlot = URL(url)
            val urlConnection =
                FirebasePerfUrlConnection.instrument(urlot.openConnection()) as URLConnection
            urlConnection.connect()
            logInfo("MandatoryAppUpgrade", "Length of file: " + urlConnection.contentLength)
            val sb = StringBuilder()
            val `in` = BufferedReader(InputStreamReader(urlConnection.inputStream))
            try {
                // readLine drops line breaks, so the lines are joined directly: the lines "{" and
                // "}" become "{}".
                var inputLine = `in`.readLine()
                while (inputLine != null) {
                    sb.append(inputLine)
                    inputLine = `in`.readLine()
                }
            } finally {
                // Closes the reader even when reading throws. The exception then reaches the outer
                // catch.
                `in`.close()
            }
            result = sb.toString()
            return result
        } catch (e: Exception) {
            // Any failure in opening, connecting or reading logs the message and makes the method
            // return null.
            result = null
            logInfo("MandatoryAppUpgrade", "Error " + e.message)
        }
        return result
    }
}
