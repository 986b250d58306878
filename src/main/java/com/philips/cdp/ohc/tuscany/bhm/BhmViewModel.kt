/*
 * Sets refresh to true whenever the report data source announces new data. The listener is
 * registered once, at construction. Each update is launched in the view model's scope on the
 * injected dispatcher.
 */
package com.philips.cdp.ohc.tuscany.bhm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.philips.cdp.ohc.tuscany.regular_use.report.ReportDataSource
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class BhmViewModel(
    regularUseDataRepo: ReportDataSource,
    private val coroutineDispatcher: CoroutineDispatcher
) : ViewModel() {

    private val selectedBrushHead = MutableLiveData<BrushHead?>(null)
    val refresh: MutableLiveData<Boolean> = MutableLiveData()

    init {
        regularUseDataRepo.setDataRefreshListener {
            viewModelScope.launch(coroutineDispatcher) {
                setRefresh(true)
            }
        }
    }

    /**
     * LiveData.setValue must run on the main thread, so callers and the dispatcher given to the
     * constructor have to run there.
     */
    fun setRefresh(refreshVal: Boolean) {
        refresh.setValue(refreshVal)
    }
}
