// Stands in for the shop library's per-order consent check (shrunk name dr.ConsentStore): whether
// the user gave the shop's marketing consent with the order. The stand-in checkout asks for no such
// consent, so no order carries it.
package dr

import com.philips.platform.ecs.microService.model.payments.ECSOrderDetail

class ConsentStore {
    fun hasConsent(order: ECSOrderDetail): Boolean = false
}
