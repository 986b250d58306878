/*
 * A view model over Bucket2TutorialsPresenter. It exposes the presenter's live data as tutorials,
 * starts fetches in viewModelScope so they end when the view model is cleared, and passes read
 * marks to the presenter.
 */
package ui.library

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.tuscany.contentful.models.TutorialModel
import com.philips.cdp.ohc.tuscany.home.presenters.Bucket2TutorialsPresenter
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper

class TutorialsViewModel(
    private val presenter: Bucket2TutorialsPresenter,
    sharedPreferencesHelper: SharedPreferencesHelper,
) : BaseViewModel() {
    private val tutorialsLiveData = presenter.tutorialsLiveData
    val tutorials: MutableLiveData<List<TutorialModel>>
        get() = tutorialsLiveData
    /**
     * Read once at construction, so a later change to the stored locale is not used by this
     * instance.
     */
    private var localeCode =
        sharedPreferencesHelper.contentfulPreference.localeForVaultDb

    fun loadTutorials() {
        presenter.fetchTutorials(viewModelScope, localeCode)
    }

    fun markAsRead(readCard: TutorialModel) {
        presenter.markCardRead(readCard)
    }
}
