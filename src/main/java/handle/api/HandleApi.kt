package handle.api

import callback.Callback
import callback.DataService
import callback.ResultListener
import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState
import java.util.Date

/**
 *  Toothbrush handle APIs
 *  Read and Write data to toothbrush handle
 */
interface HandleApi: DataService {

    /**
     * Instructs the handle to read the available routines.
     * @param availableRoutineIdListener notified when the response is received
     */
    fun requestAvailableRoutineIds(availableRoutineIdListener: Callback<ByteArray>)

    /**
     * Fetches the cumulative motor runtime from the handle.
     * @param cumulativeMotorRuntimeListener notified of the cumulative runtime data.
     */
    fun requestCumulativeMotorRuntime(cumulativeMotorRuntimeListener: Callback<Int>)

    /**
     * Instructs the handle to write the routine given by routineId.
     * @param routineId Id of the routine
     * @param routineWriteListener notified when write completes
     */
    fun writeRoutine(routineId: Int, routineWriteListener: ResultListener)

    /**
     * Fetches the time held by the handle
     * @param handleTimeListener notified of the handle time
     */
    fun requestHandleTime(handleTimeListener: Callback<Date>)

    /**
     * Fetches the time before association and the handle time
     * @param handleTimeListener notified of the [TimeBeforeAssociationAndHandleTime]
     */
    fun requestAssociationTimes( handleTimeListener: Callback<TimeBeforeAssociationAndHandleTime> )

    /***
     * Fetches the handle state.
     * @param handleStateListener notified of the handleState
     */
    fun requestHandleState( handleStateListener: Callback<HandleState> )
}
