package deeplink

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.URLUtil
import androidx.fragment.app.Fragment
import com.philips.cdp.ohc.tuscany.contentful.models.CardDetail
import com.philips.cdp.ohc.utility.log.TuscanyLog
import app.elvivik.support.OnboardingNavUtils

object DeepLinkActionHandler {

    private fun isAuroraDeepLink(url: String): Boolean {
        return url.startsWith("aurora://")
    }

    private fun isSystemDeepLink(url: String): Boolean {
        return url.startsWith("aurora://system/")
    }

    private fun logMessage(message: String) {
        TuscanyLog.i("HOME..DeepLinkActionHandler", message)
    }

    private fun openAppDeepLink(context: Context, url: String, bundle: Bundle?, openFragmentCb: (Fragment) -> Unit) {
        logMessage("openAppDeepLink $url")
        // Compared to true because an unregistered URL yields null. That case falls to the
        // fragment branch, where the class lookup is also null and nothing opens.
        if (DeepLinkRegistry.getOpenAsActivity(url) == true) {
            launchAppActivity(context, url, bundle)
        } else {
            DeepLinkRegistry.getTargetClassName(url)?.let {
                createFragment(context, it, bundle)?.let(openFragmentCb)
            }
        }
    }

    private fun launchAppActivity(context: Context, url: String, bundle: Bundle?) {
        DeepLinkRegistry.getTargetClassName(url)?.let {
            // The link's extras go on to the activity, as they go to a fragment as its arguments.
            val intent = Intent().setClassName(context, it).putExtras(bundle ?: Bundle())
            val requestCode = DeepLinkRegistry.getRequestCode(url)
            // -1 is the default for entries without a request code and means no result is wanted;
            // the login entry uses 100. A result request needs an Activity context, so any other
            // context starts nothing.
            if (null != requestCode && requestCode == -1) {
                // A start from outside an activity (the application context) opens a task.
                if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } else {
                if (context is Activity) {
                    context.startActivityForResult(intent, requestCode!!)
                }
            }
        }
    }

    private fun openSystemDeepLink(context: Context, url: String) {
        logMessage("openSystemDeepLink $url")
        val intent = Intent()
        intent.action = DeepLinkRegistry.getTargetClassName(url) ?: return
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    private fun openWebUrlLink(context: Context, url: String) {
        logMessage("openWebUrlLink $url")
        // Only http and https URLs are passed on. Links with any other scheme are dropped without
        // feedback.
        if (URLUtil.isNetworkUrl(url)) {
            OnboardingNavUtils.showMessage(context, url)
        }
    }

    /**
     * The class is instantiated reflectively, so an unknown name throws ClassNotFoundException. A
     * DeepLinkResolver gets one hop: its returned class is instantiated but not resolved again.
     * Returns null if the final object is not a Fragment.
     */
    fun createFragment(context: Context, className: String, bundle: Bundle?): Fragment? {
        var instance = Class.forName(className).getDeclaredConstructor().newInstance()
        if (instance is DeepLinkResolver) {
            // A missing bundle is replaced by an empty one, so resolvers always receive a non-null
            // Bundle.
            val destination = instance.resolveFragmentClassName(context, bundle ?: Bundle())
            instance = Class.forName(destination).getDeclaredConstructor().newInstance()
        }
        return if (instance is Fragment) instance else null
    }

    /**
     * The phone delivers a link opened from outside (the browser's return, a mail) as a VIEW
     * intent with the link as its data; this turns it into the form the app's links come in: the
     * link without its query as the action, and the whole link under "amazon_authCode", where the
     * DART pages read the browser's return.
     */
    fun readLink(intent: Intent) {
        val data = intent.data ?: return
        if (intent.action != Intent.ACTION_VIEW || !isAuroraDeepLink(data.toString())) return
        intent.action = data.buildUpon().clearQuery().build().toString()
        intent.putExtra("amazon_authCode", data.toString())
    }

    fun openCard(context: Context, cardDetail: CardDetail) {
        logMessage("openCard : $context $cardDetail")
    }

    fun openDeepLink(context: Context, url: String, bundle: Bundle? = null, openFragmentCb: (Fragment) -> Unit) {
        logMessage("openDeepLink $url")
        // An empty URL opens nothing. Any non-aurora URL goes to the web handler.
        if (url.isEmpty()) return
        if (isSystemDeepLink(url)) {
            openSystemDeepLink(context, url)
        } else if (isAuroraDeepLink(url)) {
            openAppDeepLink(context, url, bundle, openFragmentCb)
        } else {
            openWebUrlLink(context, url)
        }
    }
}
