/*
 * Searches collection points for a postal code and delivery mode and holds the results for data
 * binding. search stores a CollectionPointsInput and then calls fetch. fetch passes an action and
 * a callback to BaseViewModel.execute, and the action hands the stored input to BrushListener.load
 * together with a CollectionPointsCallback bound to this model. search must run before any fetch,
 * because the action asserts that the input is non-null. Companion helpers format opening hours
 * for a label and attach a list adapter.
 */
package app.checkout

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseViewModel
import com.philips.platform.ecs.integration.CollectionPointsInput
import com.philips.platform.ecs.microService.model.cart.DeliveryMode
import com.philips.platform.ecs.microService.model.collectionPoints.CollectionPoint
import com.philips.platform.mec.common.ItemClickListener
import com.philips.platform.mec.common.MECRequestType
import com.philips.platform.mec.utils.MECDataHolder
import com.philips.platform.uid.view.widget.Label
import java.util.Locale

class CollectionPointsViewModel : BaseViewModel() {

    private val dataHolder = MECDataHolder.getEcsServices()
    private val pointsFetcher = BrushListener(dataHolder)
    private val fetchCallback = CollectionPointsCallback(this)
    private val collectionPoints = MutableLiveData<List<CollectionPoint?>>()
    /**
     * Stays null until search runs.
     */
    private var collectionPointsInput: CollectionPointsInput? = null

    private fun fetchCollectionPoints(collectionPointsInput: CollectionPointsInput?) {
        pointsFetcher.load(collectionPointsInput!!, fetchCallback)
    }

    fun getCollectionPoints(): MutableLiveData<List<CollectionPoint?>> {
        return collectionPoints
    }

    /**
     * Every request type yields the same action. The lambda reads collectionPointsInput when it
     * runs, not when it is created, so it uses the latest search input.
     */
    private fun createFetchAction(mecRequestType: MECRequestType): () -> Unit = when(mecRequestType) {
        MECRequestType.MEC_FETCH_COLLECTION_POINTS -> { { fetchCollectionPoints(collectionPointsInput) } }
        else -> { { fetchCollectionPoints(collectionPointsInput) } }
    }

    fun fetch(mecRequestType: MECRequestType){
        execute(createFetchAction(mecRequestType), createCallback(mecRequestType))
    }

    fun search(postalCode: String, deliveryMode: DeliveryMode, distanceUnit: CollectionPointsInput.DistanceUnit) {
        collectionPointsInput = CollectionPointsInput(postalCode, deliveryMode, distanceUnit)
        fetch(MECRequestType.MEC_FETCH_COLLECTION_POINTS)
    }

    companion object {
        /**
         * Reads only the first key and first value of each map. Entries are joined as "Day: open -
         * close" with ", " between them, and dropLast(2) removes the trailing separator. For
         * example, [{monday: 09:00–17:00}] gives "Monday: 09:00 - 17:00". Null or empty hours give
         * an empty string.
         */
        fun formatOpeningHours(collectionPoint: CollectionPoint?): String {
            val openHoursDetail = StringBuilder()
            val openingHours = collectionPoint?.attributes?.openingHours
            openingHours?.let { point ->
                (0 until point.size).forEach { position ->
                    val map = point[position]
                    val weekDays = map.keys
                    val timings = map.values
                    var day = weekDays.iterator().next()
                    // Capitalises with Locale.ROOT so the result does not depend on the device
                    // locale.
                    day = day.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString() }
                    openHoursDetail.append(
                        day + ": " + timings.iterator().next().openingTime +
                            " - " + timings.iterator().next().closingTime + ", "
                    )

                }
            }
            return openHoursDetail.toString().dropLast(2)
        }

        @JvmStatic
        fun bindAdapter(recyclerView: RecyclerView, mecCollectionPoints: BaseState?, itemClickListener: ItemClickListener) {
            mecCollectionPoints?.let {
                recyclerView.adapter = CollectionPointsListAdapter(mecCollectionPoints.collectionPoints, itemClickListener)
            }
        }

        @JvmStatic
        fun bindLabel(label: Label, collectionPoint: CollectionPoint?) {
            label.text = formatOpeningHours(collectionPoint)
        }
    }
}
