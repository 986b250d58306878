package com.philips.cdp.ohc.utility.datamodel.model

import android.os.Message

@Suppress("Unused")
/**
 * extends this class to make the classes query specific
 * you need to know about the implementation of this class to extend
 * we can make it more generic to make life easier
 **/
open class BaseContainerHelper(private val taskHandler: TaskHandler) {

    /**
     * The request map also carries both callbacks under these two keys, so caller data must not
     * use them.
     */
    companion object {
        private const val CALLER_DATA_CALLBACK = "callback"
        const val CONTAINER_HELPER = "containerHelper"

        /**
         * Expects a map built by getMessage; without a ContainerHelperCb under CONTAINER_HELPER
         * the cast fails.
         */
        @JvmStatic
        fun execute(obj: Any) {
            (obj as HashMap<*,*>)[CONTAINER_HELPER].run {
                (this as  ContainerHelperCb).onResponse(obj)
            }
        }
    }

    private fun interface CallerDataCb {
        fun onContainerResponse(responseObj: Any?)
    }

    /**
     * A container call may give null (e.g. a failed insert); it is handed on as it is.
     */
    @Suppress("UNCHECKED_CAST")
    private fun callerDataCbInstance(callback: (Any) -> Unit) = CallerDataCb { responseObj -> (callback as (Any?) -> Unit)(responseObj) }
    /**
     * Runs the caller's work on the message map, then hands its result to the CallerDataCb stored
     * in that same map.
     */
    private fun containerHelperCbInstance(callback: (HashMap<String, Any>) -> Any?) = ContainerHelperCb { msgObj ->
        @Suppress("UNCHECKED_CAST")
        val response = callback(msgObj as HashMap<String, Any>)
        msgObj[CALLER_DATA_CALLBACK].run {
            (this as CallerDataCb).onContainerResponse(response)
        }
    }

    /**
     * Writes into and wraps the caller's own map, replacing any entries under the two callback
     * keys.
     */
    private fun getMessage(extraData: HashMap<String, Any>, containerHelperCb: ContainerHelperCb,
                           callerDataCb: CallerDataCb): Message {
        extraData[CONTAINER_HELPER] = containerHelperCb
        extraData[CALLER_DATA_CALLBACK] = callerDataCb
        return Message().apply { obj = extraData }
    }

    /**
     * This is used for posting a new task handler obj.
     * derived class can use this
     **/
    protected fun addMessageToTaskHandler(data: HashMap<String, Any>, onMessageReceive: (HashMap<String, Any>) -> Any?,
                                          onResponseReceive: (Any) -> Unit) =
            taskHandler.addMessages(getMessage(data, containerHelperCbInstance(onMessageReceive), callerDataCbInstance(onResponseReceive)))

    /**
     * This is used for getting a new data obj.
     * derived class can use this
     **/
    protected val newDataObj: HashMap<String, Any>
        get() = HashMap()
}
