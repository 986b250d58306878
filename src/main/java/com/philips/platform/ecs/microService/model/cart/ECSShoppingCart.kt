/*
 * Wraps the cart payload in one nullable, parcelable, replaceable property.
 */
package com.philips.platform.ecs.microService.model.cart

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ECSShoppingCart(var data: Data? = null) : Parcelable
