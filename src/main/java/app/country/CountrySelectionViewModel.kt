/*
 * Connects the country dialog to country data and app settings: lookups and the supported-country
 * map come from a CountryResources instance it creates, and the chosen code goes to
 * plfAppInfra.setHomeCountry.
 */
package app.country

import androidx.lifecycle.ViewModel
import app.elvivik.support.CountryResources
import com.philips.cdp.ohc.tuscany.coco.plf.PlfAppInfra
import java.util.TreeMap

class CountrySelectionViewModel(private val plfAppInfra: PlfAppInfra) : ViewModel() {
    private val countryRepository = CountryResources()

    fun getCountryByCode(countryCode: String) = countryRepository.resolveCountry(countryCode)
    fun getCountryMap(): TreeMap<String, Int> = countryRepository.filterSupported()
    fun saveHomeCountry(homeCountry: String) = plfAppInfra.setHomeCountry(homeCountry)
}
