/*
 * Base for the session consolidators. It decides whether a stored earlier session may be merged
 * into the current one, and flags that session as consolidated in the store, which subclasses do
 * only after a positive check.
 */
package sync.session

import android.content.Context
import app.elvivik.support.AppCacheHelper
import com.philips.cdp.ohc.tuscany.TuscanyLogger
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache
import com.philips.cdp.ohc.utility.datamodel.model.session.Session

open class BaseSessionConsolidator(protected val context: Context) {
    protected val applicationCache: ApplicationCache = AppCacheHelper.getCacheFor(context)

    /**
     * Passes only if the current start is within one minute of the earlier end on either side, the
     * purposes match, both serial numbers are equal and non-null, and the earlier session is
     * neither tongue-clean nor baseline. For example, an end of 100000 and a start of 145000 give
     * 45000 and pass, while a start of 161000 fails.
     */
    protected fun canConsolidate(lastSession: Session, currentSession: Session, purpose: Int): Boolean {
        val diffTime = currentSession.startTime - lastSession.endTime
        TuscanyLogger.logError("canLastSessionConsolidateWithCurrentSession", "diffTime:$diffTime")
        // sessions may be at most one minute (in milliseconds) apart
        val canConsolidate = (diffTime >= -60000L
                && diffTime <= 60000L
                && !lastSession.isTongueClean
                && !lastSession.isBaseline
                && lastSession.purpose == purpose
                && lastSession.bhSerialNumber != null
                && lastSession.bhSerialNumber == currentSession.bhSerialNumber)
        TuscanyLogger.logError("canLastSessionConsolidateWithCurrentSession", "canConsolidate: $canConsolidate")
        return canConsolidate
    }


    /**
     * Sets the flags on the object, then writes it back under its own id and ignores the result.
     */
    protected fun markConsolidated(lastSession: Session) {
        lastSession.apply {
            isConsolidatedSession = 1
            sessionInValidity = 4
        }
        val handler = AppCacheHelper.getTaskHandlerFor(context)
        handler.sessionContainerHelper.updateSessionByID(lastSession, lastSession.id,
            { _, _ -> }, context.contentResolver)
    }
}
