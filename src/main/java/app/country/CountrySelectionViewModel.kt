package app.country

import androidx.lifecycle.ViewModel
import app.elvivik.support.CountryResources
import com.philips.cdp.ohc.tuscany.coco.plf.PlfGartaVik
import java.util.TreeMap

/**
 * Pass-through: country data comes from CountryResources, and the chosen home country goes to
 * plfGartaVik.
 */
class CountrySelectionViewModel(private val plfGartaVik: PlfGartaVik) : ViewModel() {
    private val countryRepository = CountryResources()

    fun getCountryByCode(countryCode: String) = countryRepository.resolveCountry(countryCode)
    fun getCountryMap(): TreeMap<String, Int> = countryRepository.filterSupported()
    fun saveHomeCountry(homeCountry: String) = plfGartaVik.setHomeCountry(homeCountry)
}
