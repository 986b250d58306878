/*
 * Builds two lookup tables that turn brush-head identifiers into display models, each pairing a
 * string resource id, a drawable and a name string, with a BhTypes value on some entries. One
 * table is keyed by NebraskaBrushHead ring identities and the other by BRUSH_HEAD_TYPES model
 * types. Both are built once, during construction, from the country-based brush-head name keys of
 * the product configuration. Each key name is resolved to a string resource id in the given
 * package. BrushHeadResolver reads the two tables through the getters to choose the model for a
 * brush head.
 */
package nebraska.elvivik

import android.annotation.SuppressLint
import android.content.res.Resources
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.tuscany.nebraska.BhTypes
import com.philips.cdp.ohc.tuscany.productconfigutil.NebraskaBrushHead
import com.philips.cdp.ohc.utility.helper.TuscanyConstants.BRUSH_HEAD_TYPES
import com.philips.ohc.sonicpro.R

open class BrushHeadDictionary(
  private val packageName: String,
  private val resources: Resources,
  private val productConfig: ProductConfig
) {

  /**
   * These property initialisers run during construction, after the constructor properties are set,
   * so buildModelMap and buildTypeMap can already use resources, packageName and productConfig;
   * each map is built once and never rebuilt.
   */
  private val brushHeadsByModel = buildModelMap()
  private val brushHeadsByType = buildTypeMap()

  /**
   * When name is null, defaultName is looked up instead. getIdentifier returns 0 when no string
   * resource has that name, so an unresolved key gives resource id 0 rather than an exception.
   * Example: a null sensitive key with default "BH_SENSITIVE" looks up the string resource named
   * BH_SENSITIVE.
   */
  @SuppressLint("DiscouragedApi")
  private fun getResourceId(name: String?, defaultName: String? = null): Int =
    resources.getIdentifier(name ?: defaultName, "string", packageName)

  private fun buildModelMap(): HashMap<NebraskaBrushHead, NebraskaModel> {
    // The !! makes a null countryBasedProductDetails throw NullPointerException during
    // construction, so the dictionary cannot exist without it.
    val brushHeadNameStringKey = productConfig.countryBasedProductDetails!!.brushHeadNameStringKey

    // Colour variants of one head share a name resource and differ in drawable and name string;
    // for example, both premium plaque control entries resolve
    // brushHeadNameStringKey.premiumPlaque. Only the sensitive, S2 sensitive and gentle clean
    // entries have a fallback resource name, and only the two tongue-care entries carry a BhTypes
    // value. A ring identity missing here falls back, in BrushHeadResolver, to the premium plaque
    // control white entry, so that entry must stay.
    return hashMapOf(
      NebraskaBrushHead.BH_PREMIUM_PLAQUE_CONTROL_WHITE to NebraskaModel(getResourceId(brushHeadNameStringKey.premiumPlaque), R.drawable.c3_white, "premiumPlaqueControlWhite"),
      NebraskaBrushHead.BH_PREMIUM_PLAQUE_CONTROL_BLACK to NebraskaModel(getResourceId(brushHeadNameStringKey.premiumPlaque), R.drawable.c3_black, "premiumPlaqueControlBlack"),
      NebraskaBrushHead.BH_PREMIUM_GUM_CARE_WHITE to NebraskaModel(getResourceId(brushHeadNameStringKey.premiumGumCare), R.drawable.g3_white, "premiumGumCareWhite"),
      NebraskaBrushHead.BH_PREMIUM_GUM_CARE_BLACK to NebraskaModel(getResourceId(brushHeadNameStringKey.premiumGumCare), R.drawable.g3_black, "premiumGumCareBlack"),
      NebraskaBrushHead.BH_PREMIUM_WHITE_WHITE to NebraskaModel(getResourceId(brushHeadNameStringKey.premiumWhite), R.drawable.w3_white, "premiumWhiteWhite"),
      NebraskaBrushHead.BH_PREMIUM_WHITE_BLACK to NebraskaModel(getResourceId(brushHeadNameStringKey.premiumWhite), R.drawable.w3_black, "premiumWhiteBlack"),
      NebraskaBrushHead.BH_OPTIMAL_PLAQUE_CONTROL_WHITE to NebraskaModel(getResourceId(brushHeadNameStringKey.optimalPlaque), R.drawable.c2, "optimalPlaqueControlWhite"),
      NebraskaBrushHead.BH_OPTIMAL_GUM_CARE_WHITE to NebraskaModel(getResourceId(brushHeadNameStringKey.optimalGumCare), R.drawable.g2, "optimalGumCareWhite"),
      NebraskaBrushHead.BH_OPTIMAL_WHITE_WHITE to NebraskaModel(getResourceId(brushHeadNameStringKey.optimalWhite), R.drawable.w2_white, "optimalWhiteWhite"),
      NebraskaBrushHead.BH_OPTIMAL_WHITE_BLACK to NebraskaModel(getResourceId(brushHeadNameStringKey.optimalWhite), R.drawable.w2_black, "optimalWhiteBlack"),
      NebraskaBrushHead.BH_OPTIMAL_WHITE_WHITE_COMPACT to NebraskaModel(getResourceId(brushHeadNameStringKey.optimalWhiteCompact), R.drawable.w2c, "optimalWhiteWhiteCompact"),
      NebraskaBrushHead.BH_INTER_CARE_WHITE to NebraskaModel(getResourceId(brushHeadNameStringKey.interCare), R.drawable.intercare_white, "interCareWhite"),
      NebraskaBrushHead.BH_INTER_CARE_WHITE_COMPACT to NebraskaModel(getResourceId(brushHeadNameStringKey.interCareCompact), R.drawable.elvivik_2, "interCareWhiteCompact"),
      NebraskaBrushHead.BH_TONGUE_CARE_WHITE to NebraskaModel(getResourceId(brushHeadNameStringKey.tongueCarePlus), R.drawable.tonguecare_white, "tongueCarePlusWhite", BhTypes.SMART_BH_TONGUE_CARE),
      NebraskaBrushHead.BH_TONGUE_CARE_BLACK to NebraskaModel(getResourceId(brushHeadNameStringKey.tongueCarePlus), R.drawable.tonguecare_black, "tongueCarePlusBlack", BhTypes.SMART_BH_TONGUE_CARE),
      NebraskaBrushHead.BH_PREMIUM_ALL_IN_ONE_LEBOWSKI_WHITE to NebraskaModel(getResourceId(brushHeadNameStringKey.premiumAllInOne), R.drawable.premium_all_in_one_white, "premiumAllInOneWhite"),
      NebraskaBrushHead.BH_PREMIUM_ALL_IN_ONE_LEBOWSKI_BLACK to NebraskaModel(getResourceId(brushHeadNameStringKey.premiumAllInOne), R.drawable.premium_all_in_one_black, "premiumAllInOneBlack"),
      NebraskaBrushHead.BH_SIMPLY_CLEAN_WHITE to NebraskaModel(getResourceId(brushHeadNameStringKey.simplyClean), R.drawable.elvivik_simply_clean, "simplyCleanWhite"),
      NebraskaBrushHead.BH_PRO_RESULTS_WHITE to NebraskaModel(getResourceId(brushHeadNameStringKey.proResults), R.drawable.elvivik_pro_results, "proResultsWhite"),
      NebraskaBrushHead.BH_SENSITIVE to NebraskaModel(getResourceId(brushHeadNameStringKey.sensitive, "BH_SENSITIVE"), R.drawable.sensitive_white, "sensitive"),
      NebraskaBrushHead.BH_S2_SENSITIVE to NebraskaModel(getResourceId(brushHeadNameStringKey.s2Sensitive, "BH_SENSITIVE"), R.drawable.sensitive_s2, "s2Sensitive"),
      NebraskaBrushHead.BH_GENTLE_CLEAN to NebraskaModel(getResourceId(brushHeadNameStringKey.gentleClean, "BH_GENTLE_CLEAN"), R.drawable.gentle_clean, "gentleClean")
    )
  }

  /**
   * This table is used when the ring id is not valid and the head is looked up by model type.
   * BrushHeadResolver falls back to the NON_RFID entry with !!, so removing that entry would make
   * unknown model types throw.
   */
  private fun buildTypeMap(): HashMap<BRUSH_HEAD_TYPES, NebraskaModel> {
    val brushHeadNameStringKey = productConfig.countryBasedProductDetails!!.brushHeadNameStringKey

    return hashMapOf(
      BRUSH_HEAD_TYPES.ADAPTIVE_CLEAN to NebraskaModel(getResourceId(brushHeadNameStringKey.plaque), R.drawable.c3_white, "Adaptive Clean"),
      BRUSH_HEAD_TYPES.ADAPTIVE_WHITE to NebraskaModel(getResourceId(brushHeadNameStringKey.white), R.drawable.w3_white, "Adaptive White"),
      BRUSH_HEAD_TYPES.ADAPTIVE_GUMS to NebraskaModel(getResourceId(brushHeadNameStringKey.gumCare), R.drawable.g3_white, "Adaptive Gums"),
      BRUSH_HEAD_TYPES.TONGUE_CLEAN to NebraskaModel(getResourceId(brushHeadNameStringKey.tongueCare), R.drawable.tonguecare_black, "Tongue Care", BhTypes.SMART_BH_TONGUE_CARE),
      // Image is a raw drawable resource id
      BRUSH_HEAD_TYPES.NON_RFID to NebraskaModel(R.string.BRUS_NON_SMART, 2131232238, "Non-smart", BhTypes.NON_SMART_BH)
    )
  }

  /**
   * Returns the map itself rather than a copy, so any change a caller makes is seen by every later
   * lookup.
   */
  fun getBrushHeadsByModel() = brushHeadsByModel

  fun getBrushHeadsByType() = brushHeadsByType

}
