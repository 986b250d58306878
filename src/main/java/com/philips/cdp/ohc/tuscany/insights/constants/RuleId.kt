/*
 * Defines rule keys: each constant implements RuleKey by returning a fixed text from its own
 * getRuleText body, and the enum holds no fields. The texts fall into groups by prefix: Bucket3_
 * constants, Bucket4_ constants, ProgressReport_ weekly rules in four metrics with five states
 * each, and finally Bucket3_ jaw-based and offline rules. Texts are exact, case-sensitive strings,
 * so copy them letter for letter when adding or comparing.
 */
package com.philips.cdp.ohc.tuscany.insights.constants

import rules.RuleKey

enum class RuleId: RuleKey {
    /**
     * The Bucket3_ group starts here; every override returns a literal, so getRuleText never
     * depends on state and gives the same value on each call.
     */
    RECOMMEND_SCRUBBING_ON {
        override fun getRuleText(): String {
            return "Bucket3_RecommendScrubbingToggleON"
        }
    },
    PERFECT_BRUSHING {
        override fun getRuleText(): String {
            return "Bucket3_PerfectBrushingSession"
        }
    },
    BUCKET3_DEFAULT_CARD {
        override fun getRuleText(): String {
            return "Bucket3_DefaultCard"
        }
    },
    NO_SESSION_SYNCED {
        override fun getRuleText(): String {
            return "Bucket3_NoBrushingSessionSynced"
        }
    },
    BRUSHED_LESS_THAN_1_MIN {
        override fun getRuleText(): String {
            return "Bucket3_BrushingDuration_lessthan1min"
        }
    },
    MISSED_COVERAGE_2 {
        override fun getRuleText(): String {
            return "Bucket3_MissedCoveragein2of12"
        }
    },
    MISSED_COVERAGE_6 {
        override fun getRuleText(): String {
            return "Bucket3_MissedCoveragein6of12"
        }
    },
    SCRUBBING_APPLIED_2 {
        override fun getRuleText(): String {
            return "Bucket3_ScrubbingAppliedin2of12"
        }
    },
    SCRUBBING_APPLIED_6 {
        override fun getRuleText(): String {
            return "Bucket3_ScrubbingAppliedin6of12"
        }
    },
    PRESSURE_APPLIED_2 {
        override fun getRuleText(): String {
            return "Bucket3_PressureAppliedin2of12"
        }
    },
    PRESSURE_APPLIED_6 {
        override fun getRuleText(): String {
            return "Bucket3_PressureAppliedin6of12"
        }
    },
    /**
     * From here texts use the Bucket4_ prefix; BUCKET4_DEFAULTCARD and BUCKET3_DEFAULT_CARD are
     * separate constants with separate texts despite their similar names.
     */
    BUCKET4_DEFAULTCARD {
        override fun getRuleText(): String {
            return "Bucket4_DefaultCard"
        }
    },
    IRREGULAR_BRUSHER {
        override fun getRuleText(): String {
            return "Bucket4_IrregularBrusher"
        }
    },
    AVG_FREQ_AND_DURATION_LESS_THAN_2 {
        override fun getRuleText(): String {
            return "Bucket4_AvgFrequencyandAvgDuration_LessThan2"
        }
    },
    AVG_FREQ_LESS_THAN_2 {
        override fun getRuleText(): String {
            return "Bucket4_AvgFrequency_LessThan2"
        }
    },
    AVG_DURATION_LESS_THAN_2 {
        override fun getRuleText(): String {
            return "Bucket4_AvgDuration_LessThan2"
        }
    },
    AVG_FREQ_AND_DURATION_MORE_THAN_2 {
        override fun getRuleText(): String {
            return "Bucket4_AvgFrequencyandAvgDuration_GreaterThan2"
        }
    },
    APPLIED_PRESSURE {
        override fun getRuleText(): String {
            return "Bucket4_AppliedPressure"
        }
    },
    APPLIED_SCRUBBING {
        override fun getRuleText(): String {
            return "Bucket4_AppliedScrubbing"
        }
    },
    MISSED_MOLARS {
        override fun getRuleText(): String {
            return "Bucket4_MissedMolars"
        }
    },
    MISSED_FRONT_UPPER_TEETH {
        override fun getRuleText(): String {
            return "Bucket4_MissedFrontUpperTeeth"
        }
    },
    MISSED_FRONT_LOWER_TEETH {
        override fun getRuleText(): String {
            return "Bucket4_MissedFrontLowerTeeth"
        }
    },
    /**
     * The three NoIMU_ constants have their own texts, distinct from APPLIED_PRESSURE,
     * APPLIED_SCRUBBING and the missed-area rules above, so picking the IMU or no-IMU variant is a
     * choice of constant, not of text.
     */
    NO_IMU_APPLIED_PRESSURE {
        override fun getRuleText(): String {
            return "Bucket4_NoIMU_AppliedPressure"
        }
    },
    NO_IMU_APPLIED_SCRUBBING {
        override fun getRuleText(): String {
            return "Bucket4_NoIMU_AppliedScrubbing"
        }
    },
    NO_IMU_MISSED_COVERAGE {
        override fun getRuleText(): String {
            return "Bucket4_NoIMU_MissedCoverage"
        }
    },
    OFFLINE_BRUSHER {
        override fun getRuleText(): String {
            return "Bucket4_OfflineBrusher"
        }
    },
    /**
     * Returns a Bucket4_ text, while PERFECT_BRUSHING returns the Bucket3_ one; the two constants
     * are not interchangeable.
     */
    PERFECT_BRUSHING_SESSION {
        override fun getRuleText(): String {
            return "Bucket4_PerfectBrushingSession"
        }
    },

    /**
     * Weekly Report Rules
     * Day 1 to day 7 ---> Frequency
     * */
    // Day 1 to 7 ---> no data
    WEEKLY_DAY_1_7_NO_DATA_FREQUENCY {
        // Each weekly metric has five constants: no data, days 1 to 6 crossed or not, and day 7
        // crossed or not. The no-data text names Day1 alone, so the text cannot be rebuilt from
        // the constant name; read it from getRuleText.
        override fun getRuleText(): String {
            return "ProgressReport_WeekViewDay1_NoData_Frequency"
        }
    },
    // Day 1 to 6 ---- did cross thresold
    WEEKLY_DAY_1_6_CROSS_THRESHOLD_FREQUENCY {
        // Days 1 to 6 texts use Crossed and DidNotCrossed, while the day 7 texts use Crossed and
        // DidNotCross; keep each spelling as it stands, since one changed letter gives a different
        // string.
        override fun getRuleText(): String {
            return "ProgressReport_WeekViewDay1to6_CrossedthresholdFrequency"
        }
    },
    // Day 1 to 6 ---- did not cross thresold
    WEEKLY_DAY_1_6_NOT_CROSS_THRESHOLD_FREQUENCY {
        override fun getRuleText(): String {
            return "ProgressReport_WeekViewDay1to6_DidNotCrossedthresholdFrequency"
        }
    },
    // Day 7 ---- crossed thresholds
    WEEKLY_DAY_7_CROSS_THRESHOLD_FREQUENCY {
        // Day 7 constants use NO_CROSS in their names where days 1 to 6 use NOT_CROSS; the texts
        // show both mean the threshold was not crossed.
        override fun getRuleText(): String {
            return "ProgressReport_WeekViewDay7_CrossedthresholdFrequency"
        }
    },
    // Day 7 ---- did not crossed thresholds
    WEEKLY_DAY_7_NO_CROSS_THRESHOLD_FREQUENCY {
        override fun getRuleText(): String {
            return "ProgressReport_WeekViewDay7_DidNotCrossthresholdFrequency"
        }
    },

    /**
     * Weekly Report Rules
     * Day 1 to day 7 ---> Pressure
     * */
    // Day 1 to 7 ---> no data
    WEEKLY_DAY_1_7_NO_DATA_PRESSURE {
        // The pressure group repeats the frequency pattern with Pressure ending each text;
        // ordinals follow declaration order, so inserting a constant anywhere shifts the ordinal
        // of every later constant.
        override fun getRuleText(): String {
            return "ProgressReport_WeekViewDay1_NoData_Pressure"
        }
    },
    // Day 1 to 6 ---- did cross thresold
    WEEKLY_DAY_1_6_CROSS_THRESHOLD_PRESSURE {
        override fun getRuleText(): String {
            return "ProgressReport_WeekViewDay1to6_CrossedthresholdPressure"
        }
    },
    // Day 1 to 6 ---- did not cross thresold
    WEEKLY_DAY_1_6_NOT_CROSS_THRESHOLD_PRESSURE {
        override fun getRuleText(): String {
            return "ProgressReport_WeekViewDay1to6_DidNotCrossedthresholdPressure"
        }
    },
    // Day 7 ---- crossed thresholds
    WEEKLY_DAY_7_CROSS_THRESHOLD_PRESSURE {
        override fun getRuleText(): String {
            return "ProgressReport_WeekViewDay7_CrossedthresholdPressure"
        }
    },
    // Day 7 ---- did not crossed thresholds
    WEEKLY_DAY_7_NO_CROSS_THRESHOLD_PRESSURE {
        override fun getRuleText(): String {
            return "ProgressReport_WeekViewDay7_DidNotCrossthresholdPressure"
        }
    },

    /**
     * Weekly Report Rules
     * Day 1 to day 7 ---> Scrubbing
     * */
    // Day 1 to 7 ---> no data
    WEEKLY_DAY_1_7_NO_DATA_SCRUBBING {
        // Scrubbing group, same five states, with texts ending in Scrubbing.
        override fun getRuleText(): String {
            return "ProgressReport_WeekViewDay1_NoData_Scrubbing"
        }
    },
    // Day 1 to 6 ---- did cross thresold
    WEEKLY_DAY_1_6_CROSS_THRESHOLD_SCRUBBING {
        override fun getRuleText(): String {
            return "ProgressReport_WeekViewDay1to6_CrossedthresholdScrubbing"
        }
    },
    // Day 1 to 6 ---- did not cross thresold
    WEEKLY_DAY_1_6_NOT_CROSS_THRESHOLD_SCRUBBING {
        override fun getRuleText(): String {
            return "ProgressReport_WeekViewDay1to6_DidNotCrossedthresholdScrubbing"
        }
    },
    // Day 7 ---- crossed thresholds
    WEEKLY_DAY_7_CROSS_THRESHOLD_SCRUBBING {
        override fun getRuleText(): String {
            return "ProgressReport_WeekViewDay7_CrossedthresholdScrubbing"
        }
    },
    // Day 7 ---- did not crossed thresholds
    WEEKLY_DAY_7_NO_CROSS_THRESHOLD_SCRUBBING {
        override fun getRuleText(): String {
            return "ProgressReport_WeekViewDay7_DidNotCrossthresholdScrubbing"
        }
    },

    /**
     * Weekly Report Rules
     * Day 1 to day 7 ---> Duration
     * */
    // Day 1 to 7 ---> no data
    WEEKLY_DAY_1_7_NO_DATA_DURATION {
        // Duration group, same five states, with texts ending in Duration; it is the last
        // ProgressReport_ group.
        override fun getRuleText(): String {
            return "ProgressReport_WeekViewDay1_NoData_Duration"
        }
    },
    // Day 1 to 6 ---- did cross thresold
    WEEKLY_DAY_1_6_CROSS_THRESHOLD_DURATION {
        override fun getRuleText(): String {
            return "ProgressReport_WeekViewDay1to6_CrossedthresholdDuration"
        }
    },
    // Day 1 to 6 ---- did not cross thresold
    WEEKLY_DAY_1_6_NOT_CROSS_THRESHOLD_DURATION {
        override fun getRuleText(): String {
            return "ProgressReport_WeekViewDay1to6_DidNotCrossedthresholdDuration"
        }
    },
    // Day 7 ---- crossed thresholds
    WEEKLY_DAY_7_CROSS_THRESHOLD_DURATION {
        override fun getRuleText(): String {
            return "ProgressReport_WeekViewDay7_CrossedthresholdDuration"
        }
    },
    // Day 7 ---- did not crossed thresholds
    WEEKLY_DAY_7_NO_CROSS_THRESHOLD_DURATION {
        override fun getRuleText(): String {
            return "ProgressReport_WeekViewDay7_DidNotCrossthresholdDuration"
        }
    },


    /** Jaw based rules */
    PRESSURE_APPLIED_1_JAW {
        // Jaw-based rules return Bucket3_ texts ending in _1Jaw or _2Jaw, distinct from the 2of12
        // and 6of12 texts of PRESSURE_APPLIED_2 and PRESSURE_APPLIED_6.
        override fun getRuleText(): String {
            return "Bucket3_PressureAppliedin_1Jaw"
        }
    },
    PRESSURE_APPLIED_2_JAW {
        override fun getRuleText(): String {
            return "Bucket3_PressureAppliedin_2Jaw"
        }
    },
    SCRUBBING_APPLIED_1_JAW {
        override fun getRuleText(): String {
            return "Bucket3_ScrubbingAppliedin_1Jaw"
        }
    },
    SCRUBBING_APPLIED_2_JAW {
        override fun getRuleText(): String {
            return "Bucket3_ScrubbingAppliedin_2Jaw"
        }
    },
    MISSED_COVERAGE_1_JAW {
        override fun getRuleText(): String {
            return "Bucket3_MissedCoveragein_1Jaw"
        }
    },
    MISSED_COVERAGE_2_JAW {
        override fun getRuleText(): String {
            return "Bucket3_MissedCoveragein_2Jaw"
        }
    },
    /**
     * Returns the same text as PERFECT_BRUSHING, so mapping a text back to a constant cannot tell
     * these two apart; only comparing the constants themselves does.
     */
    OFFLINE_PERFECT_BRUSHING {
        override fun getRuleText(): String {
            return "Bucket3_PerfectBrushingSession"
        }
    },
    /**
     * Shares its text with BRUSHED_LESS_THAN_1_MIN; values() lists this constant later, so a
     * first-match search by text over values() returns BRUSHED_LESS_THAN_1_MIN.
     */
    OFFLINE_BRUSHED_LESS_THAN_1_MIN {
        override fun getRuleText(): String {
            return "Bucket3_BrushingDuration_lessthan1min"
        }
    },
}
