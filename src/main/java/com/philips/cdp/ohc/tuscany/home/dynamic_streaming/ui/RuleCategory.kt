/*
 * Maps each card rule category to a display type string and a background colour resource, with a
 * second colour used when the Xian flag is set. findByType turns a type string back into a
 * category and falls back to DEFAULT.
 */
package com.philips.cdp.ohc.tuscany.home.dynamic_streaming.ui

import com.philips.ohc.sonicpro.R

enum class RuleCategory(private val type: String, private val bgColor: Int, private val bgColorXian: Int) {
    DEFAULT("Default", R.color.bucket3_card_bg_Default, R.color.bucket3_card_bg_Default),
    NO_SESSION("NoSync", R.color.bucket3_card_bg_NoSync, R.color.bucket3_card_bg_NoSync),
    PRESSURE("Pressure", R.color.bucket3_card_bg_Pressure, R.color.bucket3_card_bg_Pressure),
    /**
     * SCRUBBING is the only entry whose Xian colour differs from its regular colour.
     */
    SCRUBBING("Scrubbing", R.color.bucket3_card_bg_Scrubbing, R.color.bucket3_card_bg_XianScrubbing),
    COVERAGE("Coverage", R.color.bucket3_card_bg_Coverage, R.color.bucket3_card_bg_Coverage),
    RECOMMENDATION(
        "Recommendation",
        R.color.bucket3_card_bg_Recommendation,
        R.color.bucket3_card_bg_Recommendation
    ),
    DURATION("Duration", R.color.bucket3_card_bg_Duration, R.color.bucket3_card_bg_Duration),
    /**
     * The type string contains a space, so a lookup must pass "Perfect Brushing" exactly.
     */
    PERFECT("Perfect Brushing", R.color.bucket3_card_bg_Perfect, R.color.bucket3_card_bg_Perfect);

    fun getBgColor(isXianOnboared: Boolean): Int {
        return if(isXianOnboared) bgColorXian else bgColor
    }

    fun getType(): String {
        return type
    }

    companion object {
        fun findByType(type: String): RuleCategory {
            // Matching is exact and case-sensitive, so "NoSession" or "nosync" resolves to DEFAULT
            // rather than NO_SESSION.
            return values().firstOrNull { it.getType() == type }?:RuleCategory.DEFAULT
        }
    }


}
