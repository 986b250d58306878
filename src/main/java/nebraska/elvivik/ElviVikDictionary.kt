package nebraska.elvivik

import android.annotation.SuppressLint
import android.content.res.Resources
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.tuscany.nebraska.BhTypes
import com.philips.cdp.ohc.tuscany.productconfigutil.NebraskaElviVik
import com.philips.cdp.ohc.utility.helper.TuscanyConstants.BRUSH_HEAD_TYPES
import com.philips.ohc.sonicpro.R

/**
 * Both maps are built once during construction; later changes to productConfig are not reflected.
 */
open class ElviVikDictionary(
  private val packageName: String,
  private val resources: Resources,
  private val productConfig: ProductConfig
) {

  /**
   * These run during construction, so countryBasedProductDetails must be non-null by then or
   * creating this class throws.
   */
  private val brushHeadsByModel = buildModelMap()
  private val brushHeadsByType = buildTypeMap()

  /**
   * A null name falls back to defaultName; a name with no matching string resource yields 0 rather
   * than throwing.
   */
  @SuppressLint("DiscouragedApi")
  private fun getResourceId(name: String?, defaultName: String? = null): Int =
    resources.getIdentifier(name ?: defaultName, "string", packageName)

  private fun buildModelMap(): HashMap<NebraskaElviVik, NebraskaModel> {
    val elviVikNameStringKey = productConfig.countryBasedProductDetails!!.elviVikNameStringKey

    // Colour variants of one head share a name string and differ only in image and analytics name.
    // Only the sensitive, S2 sensitive and gentle clean entries pass a fallback name for a null
    // key. Entries without a bhType default to SMART_BH.
    return hashMapOf(
      NebraskaElviVik.BH_PREMIUM_PLAQUE_CONTROL_WHITE to NebraskaModel(getResourceId(elviVikNameStringKey.premiumPlaque), R.drawable.c3_white, "premiumPlaqueControlWhite"),
      NebraskaElviVik.BH_PREMIUM_PLAQUE_CONTROL_BLACK to NebraskaModel(getResourceId(elviVikNameStringKey.premiumPlaque), R.drawable.c3_black, "premiumPlaqueControlBlack"),
      NebraskaElviVik.BH_PREMIUM_GUM_CARE_WHITE to NebraskaModel(getResourceId(elviVikNameStringKey.premiumGumCare), R.drawable.g3_white, "premiumGumCareWhite"),
      NebraskaElviVik.BH_PREMIUM_GUM_CARE_BLACK to NebraskaModel(getResourceId(elviVikNameStringKey.premiumGumCare), R.drawable.g3_black, "premiumGumCareBlack"),
      NebraskaElviVik.BH_PREMIUM_WHITE_WHITE to NebraskaModel(getResourceId(elviVikNameStringKey.premiumWhite), R.drawable.w3_white, "premiumWhiteWhite"),
      NebraskaElviVik.BH_PREMIUM_WHITE_BLACK to NebraskaModel(getResourceId(elviVikNameStringKey.premiumWhite), R.drawable.w3_black, "premiumWhiteBlack"),
      NebraskaElviVik.BH_OPTIMAL_PLAQUE_CONTROL_WHITE to NebraskaModel(getResourceId(elviVikNameStringKey.optimalPlaque), R.drawable.c2, "optimalPlaqueControlWhite"),
      NebraskaElviVik.BH_OPTIMAL_GUM_CARE_WHITE to NebraskaModel(getResourceId(elviVikNameStringKey.optimalGumCare), R.drawable.g2, "optimalGumCareWhite"),
      NebraskaElviVik.BH_OPTIMAL_WHITE_WHITE to NebraskaModel(getResourceId(elviVikNameStringKey.optimalWhite), R.drawable.w2_white, "optimalWhiteWhite"),
      NebraskaElviVik.BH_OPTIMAL_WHITE_BLACK to NebraskaModel(getResourceId(elviVikNameStringKey.optimalWhite), R.drawable.w2_black, "optimalWhiteBlack"),
      NebraskaElviVik.BH_OPTIMAL_WHITE_WHITE_COMPACT to NebraskaModel(getResourceId(elviVikNameStringKey.optimalWhiteCompact), R.drawable.w2c, "optimalWhiteWhiteCompact"),
      NebraskaElviVik.BH_INTER_CARE_WHITE to NebraskaModel(getResourceId(elviVikNameStringKey.interCare), R.drawable.intercare_white, "interCareWhite"),
      NebraskaElviVik.BH_INTER_CARE_WHITE_COMPACT to NebraskaModel(getResourceId(elviVikNameStringKey.interCareCompact), R.drawable.elvivik_2, "interCareWhiteCompact"),
      NebraskaElviVik.BH_TONGUE_CARE_WHITE to NebraskaModel(getResourceId(elviVikNameStringKey.tongueCarePlus), R.drawable.tonguecare_white, "tongueCarePlusWhite", BhTypes.SMART_BH_TONGUE_CARE),
      NebraskaElviVik.BH_TONGUE_CARE_BLACK to NebraskaModel(getResourceId(elviVikNameStringKey.tongueCarePlus), R.drawable.tonguecare_black, "tongueCarePlusBlack", BhTypes.SMART_BH_TONGUE_CARE),
      NebraskaElviVik.BH_PREMIUM_ALL_IN_ONE_LEBOWSKI_WHITE to NebraskaModel(getResourceId(elviVikNameStringKey.premiumAllInOne), R.drawable.premium_all_in_one_white, "premiumAllInOneWhite"),
      NebraskaElviVik.BH_PREMIUM_ALL_IN_ONE_LEBOWSKI_BLACK to NebraskaModel(getResourceId(elviVikNameStringKey.premiumAllInOne), R.drawable.premium_all_in_one_black, "premiumAllInOneBlack"),
      NebraskaElviVik.BH_SIMPLY_CLEAN_WHITE to NebraskaModel(getResourceId(elviVikNameStringKey.simplyClean), R.drawable.elvivik_simply_clean, "simplyCleanWhite"),
      NebraskaElviVik.BH_PRO_RESULTS_WHITE to NebraskaModel(getResourceId(elviVikNameStringKey.proResults), R.drawable.elvivik_pro_results, "proResultsWhite"),
      NebraskaElviVik.BH_SENSITIVE to NebraskaModel(getResourceId(elviVikNameStringKey.sensitive, "BH_SENSITIVE"), R.drawable.sensitive_white, "sensitive"),
      NebraskaElviVik.BH_S2_SENSITIVE to NebraskaModel(getResourceId(elviVikNameStringKey.s2Sensitive, "BH_SENSITIVE"), R.drawable.sensitive_s2, "s2Sensitive"),
      NebraskaElviVik.BH_GENTLE_CLEAN to NebraskaModel(getResourceId(elviVikNameStringKey.gentleClean, "BH_GENTLE_CLEAN"), R.drawable.gentle_clean, "gentleClean")
    )
  }

  /**
   * Used when the ring id is not valid; NON_RFID must stay here because the resolver's fallback
   * dereferences it with !!.
   */
  private fun buildTypeMap(): HashMap<BRUSH_HEAD_TYPES, NebraskaModel> {
    val elviVikNameStringKey = productConfig.countryBasedProductDetails!!.elviVikNameStringKey

    // Unlike the other entries, NON_RFID takes a fixed string resource for its name instead of a
    // configured key.
    return hashMapOf(
      BRUSH_HEAD_TYPES.ADAPTIVE_CLEAN to NebraskaModel(getResourceId(elviVikNameStringKey.plaque), R.drawable.c3_white, "Adaptive Clean"),
      BRUSH_HEAD_TYPES.ADAPTIVE_WHITE to NebraskaModel(getResourceId(elviVikNameStringKey.white), R.drawable.w3_white, "Adaptive White"),
      BRUSH_HEAD_TYPES.ADAPTIVE_GUMS to NebraskaModel(getResourceId(elviVikNameStringKey.gumCare), R.drawable.g3_white, "Adaptive Gums"),
      BRUSH_HEAD_TYPES.TONGUE_CLEAN to NebraskaModel(getResourceId(elviVikNameStringKey.tongueCare), R.drawable.tonguecare_black, "Tongue Care", BhTypes.SMART_BH_TONGUE_CARE),
      // Image is a raw drawable resource id
      BRUSH_HEAD_TYPES.NON_RFID to NebraskaModel(R.string.BRUS_NON_SMART, 2131232238, "Non-smart", BhTypes.NON_SMART_BH)
    )
  }

  /**
   * Returns the same HashMap built at construction, so changing it changes what every caller
   * resolves.
   */
  fun getBrushHeadsByModel() = brushHeadsByModel

  fun getBrushHeadsByType() = brushHeadsByType

}
