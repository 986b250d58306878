package com.philips.platform.mec.common

/**
 * The shop request an error came from; a retry after an expired session repeats that request.
 */
enum class MECRequestType {
    MEC_FETCH_PRODUCTS,
    MEC_FETCH_SAVED_ADDRESSES,
    MEC_SET_DELIVERY_ADDRESS,
    MEC_SET_DELIVERY_MODE,
    MEC_FETCH_COLLECTION_POINTS,
    MEC_SET_COLLECTION_POINT,
}
