package com.philips.platform.ecs.microService.model.filter

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The sort and the stock levels the user chose for the product catalogue; no sort and no stock
 * level means no filter.
 */
@Parcelize
data class ProductFilter(
    var sortType: ECSSortType? = null,
    var stockLevelSet: MutableSet<ECSStockLevel>? = null,
) : Parcelable
