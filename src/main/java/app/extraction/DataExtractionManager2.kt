/*
 * Contract for a DataService that downloads session data for a list of extraction types, reports
 * to a listener, and can be cancelled or queried.
 */
package app.extraction

import callback.DataService
import com.philips.cdp.ohc.connectivity.services.storage.data_extraction.DataExtractionType

interface DataExtractionManager2 : DataService {

    fun setListener(listener: DataExtractionListener)

    fun downloadSessionData(dataExtractionTypes: List<DataExtractionType>)

    fun cancel2()

    fun isDownloading(): Boolean

    fun start3()

}
