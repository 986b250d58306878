package app.checkout

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.ecs.api.AddressApi
import com.philips.platform.ecs.microService.model.cart.ECSShoppingCart
import com.philips.platform.ecs.microService.model.common.Address
import com.philips.platform.mec.common.MECRequestType

/**
 * The address screens' view model: the saved addresses, the cart once a delivery address is set,
 * and the errors of those requests.
 */
class BindingAdapters : BaseViewModel() {

    private val addressApi = AddressApi()
    private val addresses = MutableLiveData<List<Address?>>()
    private val shoppingCart = MutableLiveData<ECSShoppingCart>()
    private var deliveryAddress: Address? = null

    fun addressesLiveData(): MutableLiveData<List<Address?>> = addresses

    fun cartLiveData(): MutableLiveData<ECSShoppingCart> = shoppingCart

    fun getShoppingCart(): MutableLiveData<ECSShoppingCart> = shoppingCart

    /**
     * The updated cart arrives on getShoppingCart(). The address is kept so a retry sends it again.
     */
    fun setDeliveryAddress(address: Address) {
        deliveryAddress = address
        execute({ addressApi.setDeliveryAddress(address, SetDeliveryAddressCallback(this)) },
            createCallback(MECRequestType.MEC_SET_DELIVERY_ADDRESS))
    }

    /**
     * Repeats a request after the session was renewed. Only setting the delivery address is
     * issued from here; other types have nothing to repeat.
     */
    fun retryRequest(requestType: MECRequestType) {
        val address = deliveryAddress
        if (requestType == MECRequestType.MEC_SET_DELIVERY_ADDRESS && address != null) {
            setDeliveryAddress(address)
        }
    }
}
