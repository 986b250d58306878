/*
 * Shows countries as a single-choice radio list and reports the chosen name-and-code pair to the
 * callback given at construction. updateCountries must run first: it stores the current selection
 * and fills two parallel lists, names and codes, whose indexes match adapter positions, with the
 * current selection at index 0. Binding checks the row whose code equals the current selection. A
 * click on any other row makes it the selection, calls the callback and rebinds every row.
 */
package app.country

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.philips.ohc.sonicpro.R
import com.philips.platform.uid.view.widget.RadioButton
import java.util.TreeMap

class CountryListAdapter(
    private val selectedCountry: (Pair<String, String>) -> Unit
) : RecyclerView.Adapter<CountryListAdapter.CountryViewHolder>() {

    /**
     * Position of the checked row. It starts at -1 and is set while binding the row that matches
     * the current selection.
     */
    private var selectedPosition = -1
    private var countryNames = ArrayList<String>()
    private var countryCodes = ArrayList<String>()
    /**
     * Set by updateCountries and by clicks. Binding reads it, so binding a row before
     * updateCountries has run throws.
     */
    private lateinit var currentSelectedCountry: Pair<String, String>

    inner class CountryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(countryName: String, countryCode: String, position: Int) {
            itemView.findViewById<RadioButton>(R.id.country_name).run {
                text = countryName
                if (countryCode == currentSelectedCountry.second) {
                    selectedPosition = absoluteAdapterPosition
                    isChecked = true
                } else {
                    isChecked = false
                }
            }
            bindClickListener(position)
        }

        private fun bindClickListener(position: Int) {
            val button = itemView.findViewById<RadioButton>(R.id.country_name)
            button.setOnClickListener {
                // Clicking the already selected country changes nothing
                if (position == absoluteAdapterPosition &&
                    countryCodes[selectedPosition] != countryCodes[absoluteAdapterPosition]
                ) {
                    selectedPosition = absoluteAdapterPosition
                    button.isChecked = true
                    currentSelectedCountry =
                        Pair(countryNames[absoluteAdapterPosition], countryCodes[absoluteAdapterPosition])
                    selectedCountry(currentSelectedCountry)
                    // Rebinding every row unchecks the row that was checked before, because bind
                    // compares each row's code with the new selection.
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.country_name_holder, parent, false)
        return CountryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        holder.bind(countryNames[position], countryCodes[position], position)
    }

    override fun getItemCount(): Int = countryNames.size

    fun updateCountries(countryList: TreeMap<String, String>, currentSelectedCountry: Pair<String, String>) {
        this.currentSelectedCountry = currentSelectedCountry
        clearLists()
        // The current selection is listed first, followed by the remaining countries
        addSelectedToLists()
        populateLists(countryList)
        notifyDataSetChanged()
    }

    private fun addSelectedToLists() {
        countryNames.add(currentSelectedCountry.first)
        countryCodes.add(currentSelectedCountry.second)
    }

    private fun populateLists(countryList: TreeMap<String, String>) {
        // Drops the selected country by its name, since keys are names, so it is not listed twice;
        // the removal applies to the map passed in. Keys and values come out in the same sorted
        // order, so names and codes stay index-aligned.
        countryList.remove(currentSelectedCountry.first)
        countryNames.addAll(countryList.keys)
        countryCodes.addAll(countryList.values)
    }

    private fun clearLists() {
        countryNames.clear()
        countryCodes.clear()
    }
}
