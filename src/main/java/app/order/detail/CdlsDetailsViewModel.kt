/*
 * Exposes CDLS details as LiveData and starts their lookup by product CTN, handing the loader a
 * callback built around this view model, so results arrive asynchronously rather than as return
 * values.
 */
package app.order.detail

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.philips.cdp.prxclient.datamodels.cdls.CDLSDetails
import app.base.BaseViewModel

class CdlsDetailsViewModel : BaseViewModel() {

    private var cdlsDetails = MutableLiveData<CDLSDetails>()
    private var callback: CdlsDetailsCallback = CdlsDetailsCallback(this)
    private var loader = ProductSubcategoryLoader()

    fun fetchDetails(context: Context, ctn: String) {
        loader.fetchCdlsDetailsForCtn(context, ctn, callback)
    }

    fun getCdlsDetails(): MutableLiveData<CDLSDetails> {
        return cdlsDetails
    }
}
