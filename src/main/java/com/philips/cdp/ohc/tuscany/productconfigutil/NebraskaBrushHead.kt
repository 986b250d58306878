package com.philips.cdp.ohc.tuscany.productconfigutil

/**
 * The brush head models a smart brush head reports; its model number is the 1-based position
 * here. serviceDiscoveryName is the service that serves the model's details.
 */
enum class NebraskaBrushHead(val serviceDiscoveryName: String) {
    BH_PREMIUM_PLAQUE_CONTROL_WHITE("bhm.premium.plaque.control.white"),
    BH_PREMIUM_PLAQUE_CONTROL_BLACK("bhm.premium.plaque.control.black"),
    BH_PREMIUM_GUM_CARE_WHITE("bhm.premium.gum.care.white"),
    BH_PREMIUM_GUM_CARE_BLACK("bhm.premium.gum.care.black"),
    BH_PREMIUM_WHITE_WHITE("bhm.premium.white.white"),
    BH_PREMIUM_WHITE_BLACK("bhm.premium.white.black"),
    BH_OPTIMAL_PLAQUE_CONTROL_WHITE("bhm.optimal.plaque.control.white"),
    BH_OPTIMAL_GUM_CARE_WHITE("bhm.optimal.gum.care.white"),
    BH_OPTIMAL_WHITE_WHITE("bhm.optimal.white.white"),
    BH_OPTIMAL_WHITE_BLACK("bhm.optimal.white.black"),
    BH_OPTIMAL_WHITE_WHITE_COMPACT("bhm.optimal.white.white.compact"),
    BH_INTER_CARE_WHITE("bhm.intercare.white"),
    BH_INTER_CARE_WHITE_COMPACT("bhm.intercare.white.compact"),
    BH_TONGUE_CARE_WHITE("bhm.tonguecareplus.white"),
    BH_TONGUE_CARE_BLACK("bhm.tonguecareplus.black"),
    BH_PREMIUM_ALL_IN_ONE_LEBOWSKI_WHITE("bhm.premium.all.in.one.white"),
    BH_PREMIUM_ALL_IN_ONE_LEBOWSKI_BLACK("bhm.premium.all.in.one.black"),
    BH_SIMPLY_CLEAN_WHITE("bhm.simply.clean.white"),
    BH_PRO_RESULTS_WHITE("bhm.pro.results.white"),
    BH_SENSITIVE("bhm.sensitive"),
    BH_S2_SENSITIVE("bhm.s2.sensitive"),
    BH_GENTLE_CLEAN("bhm.gentle.clean"),
}
