/*
 * Hands WebView page events to a BrowserClientCallBack and takes over link navigation. The start,
 * finish, resource-load and error overrides first run the default WebViewClient handling and then
 * notify the callback. shouldOverrideUrlLoading sends PDF links to an external viewer, sends tel:
 * links to the dialer and loads the rest in the same WebView.
 */
package com.philips.cdp.ohc.tuscany

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.philips.cdp.ohc.utility.log.TuscanyLog

class BrowserClient(private val browserClientCallBack: BrowserClientCallBack) : WebViewClient() {

    companion object {}

    override fun onLoadResource(view: WebView, url: String) {
        super.onLoadResource(view, url)
        browserClientCallBack.onResourceLoaded()
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        browserClientCallBack.onPageLoaded(view)
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        browserClientCallBack.onPageStarted2()
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        browserClientCallBack.onReceivedError2(error)
    }

    private fun openDialer(url: String, view: WebView) {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse(url)
        try {
            view.context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            TuscanyLog.d("BrowserClient", e.message + " : user does not have a dialer installed ")
        }
    }

    private fun isTelUrl(url: String): Boolean = url.contains("tel:", true)

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        if (isPdfUrl(url)) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(Uri.parse(url), "application/pdf")
            try {
                view.context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                TuscanyLog.d("BrowserClient", e.message + " : user does not have a pdf viewer installed ")
            }
        }
        if (isTelUrl(url))
            openDialer(url, view)
        else
            view.loadUrl(url)
        // Returning true stops WebView from loading the request itself, so any loading happens
        // only through the explicit loadUrl call above.
        return true
    }

    private fun isPdfUrl(url: String) = url.contains(".pdf", ignoreCase = true)


    /**
     * Each method is called after the matching default WebViewClient handling has run.
     */
    interface BrowserClientCallBack {

        fun onPageLoaded(view: WebView?)

        fun onPageStarted2()

        fun onReceivedError2(error: WebResourceError)

        fun onResourceLoaded()
    }

}
