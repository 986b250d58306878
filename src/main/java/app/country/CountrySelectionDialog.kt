/*
 * Shows a country picker as a dialog and saves the chosen home country. onCreateView resolves the
 * code passed in the "selectedCountryCode" argument into a localized name-and-code pair.
 * onViewCreated builds a name-to-code map and hands it, with the pair, to the list adapter, whose
 * callback replaces the pair on each click. Select saves the pair's code before dismissing, and
 * every dismissal, Cancel included, runs onCountrySelected.
 */
package app.country

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.philips.ohc.sonicpro.R
import org.koin.android.ext.android.get
import java.util.TreeMap
import kotlin.LazyThreadSafetyMode

class CountrySelectionDialog(
    private val onCountrySelected: () -> Unit
) : DialogFragment() {

    companion object {}

    /**
     * Holds the name first and the code second, the order that the adapter and saveHomeCountry
     * rely on.
     */
    private lateinit var selectedCountryInfo: Pair<String, String>
    private lateinit var countrySelectionAdapter: CountryListAdapter
    private lateinit var rootView: View
    /**
     * Keyed by localized name, so the list comes out in the string order of the displayed names.
     */
    private val countryMap = TreeMap<String, String>()
    private val viewModel: CountrySelectionViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<CountrySelectionViewModel>()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val countryCode = requireArguments().getString("selectedCountryCode")
        if(countryCode != null) {
            val countryNameAndCodeFromViewModel = viewModel.getCountryByCode(countryCode)
            // The view model returns the code first and a string resource for the name second, so
            // the pair is swapped and the name is localized.
            selectedCountryInfo = Pair(
                getString(countryNameAndCodeFromViewModel.second),
                countryNameAndCodeFromViewModel.first
            )
        }
        rootView = inflater.inflate(R.layout.country_selection_dialog_layout, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(false)
        populateCountryMap()
        bindButtons()
        setupCountryList()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onCountrySelected()
    }

    private fun bindButtons() {
        rootView.findViewById<View>(R.id.cancel).setOnClickListener {
            dismiss()
        }
        rootView.findViewById<View>(R.id.select).setOnClickListener {
            viewModel.saveHomeCountry(selectedCountryInfo.second)
            dismiss()
        }
    }

    private fun setupCountryList() {
        rootView.findViewById<RecyclerView>(R.id.country_selection_list).run {
            layoutManager = LinearLayoutManager(this@CountrySelectionDialog.context)
            countrySelectionAdapter = CountryListAdapter() { selectedCountryInfo = it }
            adapter = countrySelectionAdapter
            countrySelectionAdapter.updateCountries(countryMap, selectedCountryInfo)
        }
    }

    private fun populateCountryMap() {
        viewModel.getCountryMap().forEach {
            countryMap[getString(it.value)] = it.key
        }
    }
}
