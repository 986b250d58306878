/*
 * Holds a private LiveData list of date header models, starting empty.
 */
package app.onboarding.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import date.header.DateHeaderModel

class ItemsViewModel: ViewModel() {
    private var itemsLiveData = MutableLiveData<ArrayList<DateHeaderModel>>(arrayListOf())
    companion object
}
