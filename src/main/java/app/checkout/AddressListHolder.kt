/*
 * Holds a replaceable address list, initialised from the constructor argument.
 */
package app.checkout

import com.philips.platform.ecs.microService.model.common.Address

class AddressListHolder(ecsAddresses: List<Address>) {
    var addresses = ecsAddresses
}
