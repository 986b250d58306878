/*
 * Holds bottom navigation state: the tab list is chosen once at construction, and LiveData carries
 * the selection and visibility to observers.
 */
package com.philips.cdp.ohc.tuscany.main

import androidx.lifecycle.MutableLiveData
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.tuscany.main.BottomNavItems.HOME
import com.philips.cdp.ohc.tuscany.payers.PayersConfig

class BottomNavViewModel : BaseViewModel() {

    val itemsLiveData = MutableLiveData<ArrayList<BottomNavItems>>()

    val selectedItemLiveData = MutableLiveData<BottomNavItems>()

    val visibilityLiveData = MutableLiveData<Boolean>()

    var selectedItem: BottomNavItems = HOME

    init {
        itemsLiveData.postValue(getAvailableItems())
    }

    /**
     * Disabled payers config gives defaultItems; otherwise fast configuration gives payerItems and
     * any other gives payerNonBehaviourItems.
     */
    private fun getAvailableItems() : ArrayList<BottomNavItems>{
        return if (PayersConfig.hasEnabledConfiguration()) {
            getPayerItemsForUser()
        } else {
            defaultItems
        }
    }

    private fun getPayerItemsForUser() : ArrayList<BottomNavItems> {
        return if (PayersConfig.isFastConfiguration()) {
            payerItems
        } else payerNonBehaviourItems
    }

    /**
     * Returns -1 for a tab not in the list, e.g. HOME with payerItems. The list arrives by
     * postValue, so the value may still be null right after construction and the !! would throw.
     */
    fun getItemIndex(items: BottomNavItems) : Int {
        return itemsLiveData.value!!.indexOf(items)
    }
}
