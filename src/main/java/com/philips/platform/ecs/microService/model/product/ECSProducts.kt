package com.philips.platform.ecs.microService.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The products of a catalogue or category request.
 */
@Parcelize
data class ECSProducts(var commerceProducts: List<ECSProduct> = emptyList()) : Parcelable
