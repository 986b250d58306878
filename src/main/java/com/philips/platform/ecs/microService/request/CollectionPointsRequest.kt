/*
 * Fetches collection points near a postal code for a chosen delivery mode and distance unit. The
 * JSON request base builds the request from the endpoint key and params. getParams adds the mode
 * and unit to the inherited params, and getUrl appends the URL-encoded postal code as a query
 * argument. onResponse parses the reply into CollectionPoints, drops null entries and passes the
 * remaining list to the callback. An absent, unparsable or empty result goes to onFailure instead.
 */
package com.philips.platform.ecs.microService.request

import callback.EcsCallback
import util.EcsJsonUtils
import app.error.EcsError
import app.error.EcsErrorMapper
import com.philips.platform.ecs.integration.CollectionPointsInput
import com.philips.platform.ecs.microService.model.collectionPoints.CollectionPoint
import com.philips.platform.ecs.microService.model.collectionPoints.CollectionPoints
import org.json.JSONObject
import java.net.URLEncoder

class CollectionPointsRequest(
    private val collectionPointsInput: CollectionPointsInput,
    private val ecsCallback: EcsCallback<MutableList<CollectionPoint>, EcsError>
) : JsonRequestBase(ecsCallback) {
    override fun getParams(): MutableMap<String, String> {
        val params = super.getParams()
        // A delivery mode with a null id is still sent, with an empty value, rather than leaving
        // the key out.
        params["deliveryMode"] = collectionPointsInput.deliveryMode.id ?: ""
        params["unit"] = collectionPointsInput.distanceUnit.unit
        return params
    }

    override fun getEndpoint(): String {
        return "ecs.collectionPoints"
    }

    override fun getUrl(): String {
        val url = super.getUrl()
        // Encoding keeps spaces and reserved characters from breaking the URL, e.g. "1234 AB" is
        // sent as "1234+AB".
        return "$url&query=${URLEncoder.encode(collectionPointsInput.postalCode.toString(), "UTF-8")}"
    }

    override fun onResponse(response: JSONObject?) {
        val collectionPoints =
            response?.let { EcsJsonUtils.fromJson(it, CollectionPoints::class.java) }
        val collectionPointList = collectionPoints?.collectionPoints
        val list: ArrayList<CollectionPoint>?
        list = if (collectionPoints != null && collectionPointList != null) {
            val arrayList = ArrayList<CollectionPoint>()
            for (collectionPoint in collectionPointList) {
                if (collectionPoint != null) {
                    arrayList.add(collectionPoint)
                }
            }
            arrayList
        } else {
            null
        }
        // Both a missing list and a list whose entries were all null end in onFailure, with an
        // error mapped from null.
        if (list.isNullOrEmpty()) {
            ecsCallback.onFailure(EcsErrorMapper().toEcsError(null))
        } else {
            ecsCallback.onResponse(list)
        }
    }
}
