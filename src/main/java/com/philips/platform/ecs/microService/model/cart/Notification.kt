/*
 * Holds one parcelable message with its id and order-blocking flag; no defaults, so all three are
 * passed, possibly null.
 */
package com.philips.platform.ecs.microService.model.cart

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Notification(val id : String?,
                        val message : String?,
                        val orderBlocking : Boolean?):Parcelable
