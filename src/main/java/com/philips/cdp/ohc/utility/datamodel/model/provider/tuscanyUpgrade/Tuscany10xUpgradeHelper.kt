/*
 * Migrates stored onboarding, consent and preference state, along with some database tables, when
 * the app's data version moves up from oldVersion. startUpgrade calls every handler in a fixed
 * order. Each handler checks oldVersion against its own threshold and does nothing above it, so an
 * install from a very old version runs all of them in turn. All reads and writes go through one
 * TuscanyUpgradeHelperUtil, built in init from the constructor's context, preferences and open
 * database. Later handlers read values that earlier ones write, such as the privacy version, so
 * the order of calls in startUpgrade matters.
 */
package com.philips.cdp.ohc.utility.datamodel.model.provider.tuscanyUpgrade

import android.content.Context
import android.database.Cursor
import com.philips.cdp.ohc.utility.helper.PreferenceStorage
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.helper.TuscanyConstants.ONBOARDING_STATE_NEW
import com.philips.cdp.ohc.utility.helper.TuscanyConstants.STATE_ONBOARDING_COMPLETE
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.platform.pif.chi.datamodel.ConsentStates
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import net.zetetic.database.sqlcipher.SQLiteDatabase

class Tuscany10xUpgradeHelper(context: Context, preferenceStorage: PreferenceStorage, sharedPreferencesHelper: SharedPreferencesHelper, database: SQLiteDatabase) {
    private val rewardTableName = "Reward"
    private val rewardsCollectionTableName = "RewardsCollection"
    private val questionAnswerTableName = "QuestionAnswer"
    private var oldVersion = -1
    /**
     * Assigned in the init block at the bottom. Kotlin runs initializers in source order, so this
     * null initializer runs first and init then replaces it. Every handler dereferences it with
     * !!.
     */
    private var tuscanyUpgradeHelperUtil: TuscanyUpgradeHelperUtil? = null

    /**
     * The thresholds mix < and <=: versions 19 and 20 still drop the reward and question tables,
     * while version 24, for example, skips the below-24 step. The onboarding-state mapping runs
     * before the below-24 step, which reads the new onboarding state to set the completion flag.
     */
    fun startUpgrade(oldVersion:Int) {
        this.oldVersion = oldVersion
        handleOnBoardingStateForVersionBelow11(oldVersion)
        handleOnBoardingStateForVersionBelow12(oldVersion)
        handleOnBoardingStateForVersionBelow19(oldVersion)
        handleOnBoardingStateForVersionBelow20(oldVersion)
        handleProgReportOnAppUpgrade(oldVersion)
        handleONboardingStateOnAppUpgrade(oldVersion)
        handleUpgradeForVersionBelow24(oldVersion)
        handleUpgradeForVersionBelow27(oldVersion)
        handleUpgradeForVersionBelow28(oldVersion)
        handleUpgradeForVersionBelow30(oldVersion)
        handleUpgradeForVersionBelow32(oldVersion)
        handleUpgradeForVersionBelow35(oldVersion)
        handleUpgradeForVersionBelow38(oldVersion)
    }

    private fun handleOnBoardingStateForVersionBelow11(oldOnBoardingVersion: Int) {
        if (oldOnBoardingVersion < 11) {
            checkAndUpdateStateOnBoardingPreference()
        }
    }

    private fun handleOnBoardingStateForVersionBelow12(oldOnBoardingVersion: Int) {
        if (oldOnBoardingVersion < 12) {
            changeOldOnBoardingStateToNewOnBoardingState()
        }
    }

    private fun handleOnBoardingStateForVersionBelow19(oldOnBoardingVersion: Int) {
        if (oldOnBoardingVersion <= 19) {
            // Both reward tables are dropped before the ONVZ consent is copied from the Insurance
            // table.
            tuscanyUpgradeHelperUtil!!.dropTable(rewardTableName)
            tuscanyUpgradeHelperUtil!!.dropTable(rewardsCollectionTableName)
            handleONVZUpgrade()
        }
    }

    private fun handleOnBoardingStateForVersionBelow20(oldOnBoardingVersion: Int) {
        if (oldOnBoardingVersion <= 20) {
            tuscanyUpgradeHelperUtil!!.dropTable(questionAnswerTableName)
        }
    }

    private fun handleUpgradeForVersionBelow24(oldOnBoardingVersion: Int) {
        if (oldOnBoardingVersion < 24) {
            val isOnBoardingCompleteNewState =
                tuscanyUpgradeHelperUtil!!.getNewOnBoardingState() == ONBOARDING_STATE_NEW.ONBOARDING_COMPLETE.ordinal
            tuscanyUpgradeHelperUtil!!.setOnBoardingCompleteStatus(
                isOnBoardingCompleteNewState
            )
        }
    }
    private fun handleUpgradeForVersionBelow27(oldOnBoardingVersion: Int) {
        TuscanyLog.d("DBTaskHandler", "handleUpgradeForVersionBelow27:$oldOnBoardingVersion")
        if (oldOnBoardingVersion < 27) {
            // Sets the consent version to 2 before swapping states 6 and 7; states other than 6
            // and 7 stay as they are.
            tuscanyUpgradeHelperUtil!!.setConsentCurrentVersion(2)
            handlePrivacyConsentShiftedFlow()
        }
    }

    private fun handleUpgradeForVersionBelow28(oldOnBoardingVersion: Int) {
        if (oldOnBoardingVersion < 28) {
            // The first-landing timestamp is recorded only for users who finished onboarding, and
            // it uses the current device time.
            if (tuscanyUpgradeHelperUtil!!.isOnBoardingComplete()) {
                tuscanyUpgradeHelperUtil!!.setHomeScreenFirstLandingTimeStamp(
                    currentTimeInDataCoreFormat
                )
            }
            // Turns -1.0 terms and privacy versions into 0.0. This step runs before the below-30
            // step, so a privacy version of 2.0 that is reset to -1.0 there is not turned into 0.0
            // by this upgrade.
            updateVersionOnAppUpgrade()
        }
    }

    private fun handleUpgradeForVersionBelow30(oldOnBoardingVersion: Int) {
        if (oldOnBoardingVersion < 30) {

            // If the onboarding is not completed and the current path is Solution path.
            if (!tuscanyUpgradeHelperUtil!!.isOnBoardingComplete() && tuscanyUpgradeHelperUtil!!.getOnBoardingCurrentPath() != null && tuscanyUpgradeHelperUtil!!.getOnBoardingCurrentPath()!!.contains(
                    "SOLUTION"
                )
            ) {
                // The current path is checked for null before contains, so a missing path falls
                // through to the second branch.
                tuscanyUpgradeHelperUtil!!.setOnBoardingPreferenceForSolutionRemoval()

                // If the onboarding is completed, the selected solution is 1 and the personal consent is not handled.
            } else if (tuscanyUpgradeHelperUtil!!.isOnBoardingComplete() && tuscanyUpgradeHelperUtil!!.getDataFromPreferenceStorage(
                    "selected_solution"
                ) == 1 && !tuscanyUpgradeHelperUtil!!.isPersonalConsentHandled()
            ) {
                // Onboarding is marked incomplete before the solution-removal preference is set,
                // so these users end this step in the same state as the first branch.
                tuscanyUpgradeHelperUtil!!.setOnBoardingCompleteStatus(false)
                tuscanyUpgradeHelperUtil!!.setOnBoardingPreferenceForSolutionRemoval()
            }
            // Only a privacy version of exactly 2.0 is reset to -1.0; other values are kept.
            if (tuscanyUpgradeHelperUtil!!.getPrivacyVersion() == 2.0) {
                tuscanyUpgradeHelperUtil!!.setPrivacyVersion(-1.0)
            }

            // Runs for every version below 30, whichever branch above was taken.
            tuscanyUpgradeHelperUtil!!.fixInsightWeekYearDB()
        }
    }

    private fun handleUpgradeForVersionBelow32(oldOnBoardingVersion: Int) {
        if (oldOnBoardingVersion < 32) {
            tuscanyUpgradeHelperUtil!!.moveTheContentsFromCacheToMainTable()
        }
    }

    private fun handleUpgradeForVersionBelow35(oldOnBoardingVersion: Int) {
        if (oldOnBoardingVersion < 35) {
            tuscanyUpgradeHelperUtil!!.migrateSyncPreference()
        }
    }

    private fun handleUpgradeForVersionBelow38(oldOnBoardingVersion: Int) {
        if (oldOnBoardingVersion < 38) {
            tuscanyUpgradeHelperUtil!!.setTimeZoneFetchPendingFlag()
        }
    }


    private fun changeOldOnBoardingStateToNewOnBoardingState() {
        if (tuscanyUpgradeHelperUtil!!.getStateOnBoarding() == STATE_ONBOARDING_COMPLETE.QUESTIONNAIRE_COMPLETE.ordinal) {
            tuscanyUpgradeHelperUtil!!.setOnBoardingStateNew(ONBOARDING_STATE_NEW.ONBOARDING_COMPLETE.ordinal)
        }
    }

    private fun checkAndUpdateStateOnBoardingPreference() {
        // Only an old onboarding state of exactly 6 marks the data-restore screen as displayed,
        // and this check runs only for versions below 11.
        if (tuscanyUpgradeHelperUtil!!.getStateOnBoarding() == 6) {
            tuscanyUpgradeHelperUtil!!.setDataRestoreUiDisplayed(true)
        }
    }

    private fun handleONVZUpgrade() {
        val cursor: Cursor? =
            tuscanyUpgradeHelperUtil!!.executeRawQuery("select * from Insurance where InsuranceName = 'ONVZ' Order By ConsentEditTime DESC")
        if (cursor != null && cursor.count > 0) {
            cursor.moveToFirst()
            updateONVZConsentState(cursor.getInt(cursor.getColumnIndex("Consent")))
        }
        cursor!!.close()
    }

    private fun updateONVZConsentState(isConsentGiven: Int) {
        // Only a stored 1 counts as given; 0 or any other value maps to rejected.
        if (isConsentGiven == 1) {
            tuscanyUpgradeHelperUtil!!.setONVZConsentState(ConsentStates.active.ordinal)
        } else {
            tuscanyUpgradeHelperUtil!!.setONVZConsentState(ConsentStates.rejected.ordinal)
        }
    }

    private fun handleProgReportOnAppUpgrade(oldOnBoardingVersion: Int) {
        // Only versions below 17 get the progress-report upgrade screen flag.
        if (oldOnBoardingVersion < 17) {
            tuscanyUpgradeHelperUtil!!.setIsShowProgReportAppUpgradeScreen(true)
        }
    }

    private fun handleONboardingStateOnAppUpgrade(oldOnBoardingVersion: Int) {
        // The state is read before any mapping. Versions below 20 go through the full code table,
        // version 20 only has state 8 promoted to ONBOARDING_COMPLETE, and later versions are left
        // alone.
        val tempState = tuscanyUpgradeHelperUtil!!.getNewOnBoardingState()
        TuscanyLog.d("DBTaskHandler", tempState.toString() + "")
        if (oldOnBoardingVersion < 20) {
            updateOnBoardingStateForAppUpgrade(tempState)
        } else if (oldOnBoardingVersion == 20) {
            if (tempState == 8) {
                tuscanyUpgradeHelperUtil!!.setOnBoardingStateNew(ONBOARDING_STATE_NEW.ONBOARDING_COMPLETE.ordinal)
            }
        }
    }

    private fun updateOnBoardingStateForAppUpgrade(tempState: Int) {
        val END_ACTIVITY_CODE = 9
        // Old codes map to new stages: for example, 3 becomes DEVICE_FOUND and 12 becomes
        // ONBOARDING_COMPLETE. Codes not listed, such as 0, 1 or 18, leave the stored state
        // unchanged.
        when (tempState) {
            END_ACTIVITY_CODE -> tuscanyUpgradeHelperUtil!!.setOnBoardingStateNew(ONBOARDING_STATE_NEW.DATA_CONSENT.ordinal)
            2, 3, 15 -> tuscanyUpgradeHelperUtil!!.setOnBoardingStateNew(ONBOARDING_STATE_NEW.DEVICE_FOUND.ordinal)
            4, 5, 16 -> tuscanyUpgradeHelperUtil!!.setOnBoardingStateNew(ONBOARDING_STATE_NEW.DEVICE_CONNECTED_PROFILE.ordinal)
            6, 7, 17 -> tuscanyUpgradeHelperUtil!!.setOnBoardingStateNew(ONBOARDING_STATE_NEW.DEVICE_CONNECTED_DONE.ordinal)
            8 -> tuscanyUpgradeHelperUtil!!.setOnBoardingStateNew(ONBOARDING_STATE_NEW.MACAU_POLICY.ordinal)
            10 -> tuscanyUpgradeHelperUtil!!.setOnBoardingStateNew(ONBOARDING_STATE_NEW.DATA_RESTORE.ordinal)
            11, 12 -> tuscanyUpgradeHelperUtil!!.setOnBoardingStateNew(ONBOARDING_STATE_NEW.ONBOARDING_COMPLETE.ordinal)
            13 -> tuscanyUpgradeHelperUtil!!.setOnBoardingStateNew(ONBOARDING_STATE_NEW.DELTA_DENTAL_LINK.ordinal)
            14 -> tuscanyUpgradeHelperUtil!!.setOnBoardingStateNew(ONBOARDING_STATE_NEW.DD_OVERVIEW.ordinal)
        }
    }


    // Swaps the new onboarding current state between 6 and 7.
    private fun handlePrivacyConsentShiftedFlow() {
        val LOG_MESSAGE = "onBoardingStateNew:"
        val onBoardingStateNew = tuscanyUpgradeHelperUtil!!.getOnBoardingNewCurrentState()
        TuscanyLog.d("DBTaskHandler", LOG_MESSAGE + onBoardingStateNew)

        when (onBoardingStateNew) {
            7 -> tuscanyUpgradeHelperUtil!!.setOnBoardingNewCurrentState(6)
            6 -> tuscanyUpgradeHelperUtil!!.setOnBoardingNewCurrentState(7)
        }
    }

    private val currentTimeInDataCoreFormat: String
        private get() {
            // The pattern ends in a numeric zone offset, which Z writes in a form such as +0000,
            // and it uses the device's default locale. A new formatter is made on each call.
            val isoTimeStamp = "yyyy-MM-dd'T'HH:mm:ssZ"
            val sdf = SimpleDateFormat(isoTimeStamp, Locale.getDefault())
            return sdf.format(Date())
        }

    private fun updateVersionOnAppUpgrade() {
        // Only the -1.0 marker is changed; any other stored version is kept.
        if (tuscanyUpgradeHelperUtil!!.getTermsAndConditionsVersion() == -1.0) {
            tuscanyUpgradeHelperUtil!!.setTermsAndConditionsVersion(0.0)
        }
        if (tuscanyUpgradeHelperUtil!!.getPrivacyVersion() == -1.0) {
            tuscanyUpgradeHelperUtil!!.setPrivacyVersion(0.0)
        }
    }

    init {
        tuscanyUpgradeHelperUtil = TuscanyUpgradeHelperUtil(context, sharedPreferencesHelper, preferenceStorage, database)
    }
}
