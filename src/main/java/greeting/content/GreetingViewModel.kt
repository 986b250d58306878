/*
 * Keeps a Contentful client, the preference helper and a coroutine dispatcher on top of
 * BaseViewModel, plus private LiveData holders for image URLs and greeting models.
 */
package greeting.content

import androidx.lifecycle.MutableLiveData
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.tuscany.contentful.ContentFul
import com.philips.cdp.ohc.tuscany.contentful.models.GreetingModel
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import kotlinx.coroutines.CoroutineDispatcher

class GreetingViewModel(
    private val contentFul: ContentFul,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val coroutineDispatcher: CoroutineDispatcher,
) : BaseViewModel() {

    private var imageUrls = MutableLiveData<ArrayList<String>>()
    private var greetings = MutableLiveData<List<GreetingModel>>()

    companion object
}
