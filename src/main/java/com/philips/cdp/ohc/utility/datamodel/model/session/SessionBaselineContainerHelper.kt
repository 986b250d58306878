package com.philips.cdp.ohc.utility.datamodel.model.session

import android.content.ContentResolver
import android.os.Message

import com.philips.cdp.ohc.utility.datamodel.model.CallerDataCallback
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler
import com.philips.cdp.ohc.utility.datamodel.model.provider.HelperConstants
import com.philips.cdp.ohc.utility.log.TuscanyLog

class SessionBaselineContainerHelper(taskHandler: TaskHandler) :
    SessionContainerHelper(taskHandler) {

    override fun onResponse(`object`: Any, requestId: Int, resolver: ContentResolver) {
        TuscanyLog.v("DBTaskHandler", "Request Received  $requestId $`object`")
        @Suppress("UNCHECKED_CAST")
        val request = `object` as ArrayList<Any>
        when (requestId) {
            HelperConstants.STORE_BASELINE_SESSION -> {
                val session = request[3] as Session
                val uri = (sessionContainer as SessionBaselineContainer).storeSession(resolver, session)
                (request[1] as CallerDataCallback)
                    .onContainerResponse(requestId, uri)
            }
            HelperConstants.UPDATE_BASELINE_SESSION -> {
                val session = request[3] as Session
                val nSessionId = request[4] as Long
                val updateId = (sessionContainer as SessionBaselineContainer).updateSessionBySessionId(
                    resolver,
                    session,
                    nSessionId
                )
                (request[1] as CallerDataCallback)
                    .onContainerResponse(requestId, updateId)
            }
            HelperConstants.GET_BASELINE_SESSION -> {
                val profileId = request[3] as String
                val session = (sessionContainer as SessionBaselineContainer).getBaselineSession(
                    resolver,
                    profileId
                )
                (request[1] as CallerDataCallback)
                    .onContainerResponse(requestId, session)
            }
            HelperConstants.UPDATE_MARK_BASELINE_SESSION -> {
                val session = request[3] as Session
                val affectedRows =
                    (sessionContainer as SessionBaselineContainer).markBaselineSessionForUpdate(resolver, session)
                (request[1] as CallerDataCallback)
                    .onContainerResponse(requestId, affectedRows)
            }
            else -> super.onResponse(`object`, requestId, resolver)
        }
    }

    /**
     * send request to store baseline session
     *
     * @param session : session to store
     * @param callback : listener
     */
    fun storeBaselineSession(session: Session, callback: CallerDataCallback, resolver: ContentResolver) {
        val sessionUpdateRequest = Message()
        sessionUpdateRequest.arg1 = HelperConstants.STORE_BASELINE_SESSION
        val request = ArrayList<Any>()
        request.add(this)
        request.add(callback)
        request.add(resolver)
        request.add(session)
        sessionUpdateRequest.obj = request
        taskHandler.addMessages(sessionUpdateRequest)
    }

    /**
     * send request to get baseline session
     *
     * @param profileId : ID of active profile
     * @param callback : listener
     */
    fun getBaselineSession(profileId: String, callback: CallerDataCallback, resolver: ContentResolver) {
        val sessionUpdateRequest = Message()
        sessionUpdateRequest.arg1 = HelperConstants.GET_BASELINE_SESSION
        val request = ArrayList<Any>()
        request.add(this)
        request.add(callback)
        request.add(resolver)
        request.add(profileId)
        sessionUpdateRequest.obj = request
        taskHandler.addMessages(sessionUpdateRequest)
    }

    /**
     * send request to mark baseline session for update
     *
     * @param session : session to update
     * @param callback : listener
     */
    fun markBaselineSessionForUpdate(session: Session, callback: CallerDataCallback, resolver: ContentResolver) {
        val sessionUpdateRequest = Message()
        sessionUpdateRequest.arg1 = HelperConstants.UPDATE_MARK_BASELINE_SESSION
        val request = ArrayList<Any>()
        request.add(this)
        request.add(callback)
        request.add(resolver)
        request.add(session)
        sessionUpdateRequest.obj = request
        taskHandler.addMessages(sessionUpdateRequest)
    }

    /**
     * update old session with new session
     *
     * @param session : session to use for updating
     * @param sessionId : current session id
     * @param callback : listener
     */
    fun updateBaselineSessionById(session: Session, sessionId: Long, callback: CallerDataCallback, resolver: ContentResolver) {
        val sessionUpdateRequest = Message()
        sessionUpdateRequest.arg1 = HelperConstants.UPDATE_BASELINE_SESSION
        val request = ArrayList<Any>()
        request.add(this)
        request.add(callback)
        request.add(resolver)
        request.add(session)
        request.add(sessionId)
        sessionUpdateRequest.obj = request
        taskHandler.addMessages(sessionUpdateRequest)
    }

    override fun createNewSessionContainer(): SessionBaselineContainer {
        return SessionBaselineContainer()
    }
}
