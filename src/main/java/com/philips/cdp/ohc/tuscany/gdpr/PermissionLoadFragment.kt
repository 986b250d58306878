/*
 * Loads consent screen data through a Koin-provided view model and, once it arrives, builds the
 * list of definitions shown by ConsentPermissionFragment. On each resume it attaches one observer
 * to combinedConsentData and then asks the view model to fetch content. The observer merges the
 * argument definitions with the view model's enum definitions, drops or rewrites marketing entries
 * depending on server texts, and swaps in a new permission fragment.
 */
package com.philips.cdp.ohc.tuscany.gdpr

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.philips.cdp.ohc.tuscany.BaseFragment
import com.philips.cdp.ohc.tuscany.gdpr.csw2.ConsentDefinition2
import com.philips.ohc.sonicpro.R
import com.philips.platform.pif.chi.datamodel.ConsentDefinition
import consent.screens.ConsentScreensData
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.consent4.ConsentPermissionFragment
import app.elvivik.support.TuscanyUtils
import java.io.Serializable

class PermissionLoadFragment : BaseFragment() {
    companion object {}

    override fun getPageName(): Nothing? {
        return null
    }

    override fun initUiOnViewCreated() {

    }

    override fun unbindView() {

    }

    override fun bindView(rootView: View) {

    }


    override fun getLayoutId(): Int {
        return R.layout.permission_load_lyt
    }
    private val viewModel : PermissionLoadViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.permission_load_lyt, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Clearing earlier observers first stops repeated resumes from stacking observers that
        // would each build and commit the child fragment again.
        viewModel.combinedConsentData.removeObservers(viewLifecycleOwner)
        viewModel.combinedConsentData.observe(viewLifecycleOwner) { data ->
            val bundle = arguments?.run { requireArguments() }

            val consentDefinitionList : ArrayList<ConsentDefinition>? = bundle?.run {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    getParcelableArrayList("consentDefinitions", ConsentDefinition::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    getParcelableArrayList("consentDefinitions")
                }
            }

            // The enum definitions are appended in place, after the ones passed in the arguments.
            consentDefinitionList?.addAll(data.enumData)

            // Without consent texts from the server the marketing consents cannot be shown
            if(data.apiData == null && consentDefinitionList != null) {
                // Any definition that lists "marketing" among its types is removed, even if it has
                // other types too.
                consentDefinitionList.removeAll { consentDefinition ->
                    consentDefinition.types.contains("marketing")
                }
            }

            // The removal above and this call act on opposite cases of apiData, so each marketing
            // entry is either dropped or rewritten.
            applyConsentTexts(data.apiData, consentDefinitionList)

            showPermissionsFragment(consentDefinitionList, isConsentDataMissing(data.apiData))
        }
        viewModel.fetchViewContent()
    }

    /**
     * This is true only when server data is absent and TuscanyUtils.isChinaCountry reports false.
     */
    private fun isConsentDataMissing(apiData: ConsentScreensData?): Boolean =
        apiData == null && !TuscanyUtils.isChinaCountry(requireContext())

    private fun showPermissionsFragment(consentDefinitions: ArrayList<ConsentDefinition>?, showError: Boolean) {

        val permissionFragment = ConsentPermissionFragment().also {
            it.arguments = Bundle().apply {
                putSerializable("consentDefinitions", consentDefinitions as Serializable)
                putBoolean("showServerError", showError)
            }
        }

        parentFragmentManager.beginTransaction().replace(
            R.id.consent_container, permissionFragment, "PermissionsFragment"
        )
            .commit()
    }

    /**
     * Each marketing definition is replaced by index with a ConsentDefinition2 that holds the
     * server opt-in description and details link and hides the description. For example, with
     * [analytics, marketing] only index 1 changes. Setting by index does not change the list size,
     * so the iteration continues.
     */
    private fun applyConsentTexts(
        collectedData: ConsentScreensData?,
        consentDefinitionList: ArrayList<ConsentDefinition>?
    ) {
        collectedData?.let {  collectedData ->
            consentDefinitionList?.forEachIndexed { index, consentDefinition ->
                if (consentDefinition.types.contains("marketing")) {
                    consentDefinitionList[index] = ConsentDefinition2(
                        text = collectedData.consentLanguageVersion?.optInDescription,
                        helpText = null,
                        types = consentDefinition.types,
                        version = consentDefinition.version,
                        shouldShowConsentDescription = false,
                        optInTextLink = collectedData.consentLanguageVersion?.optInDetailsLink
                    )
                }
            }
        }
    }

}
