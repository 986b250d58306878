/*
 * Fetches the Bucket2 tutorial cards from three content lookups in parallel and merges them into
 * one list. It marks each card as read from a pipe-separated flag string in shared preferences,
 * then publishes the list through LiveData. markCardRead and markAllCardsComplete append to that
 * string, and applyReadState and isBucket2Complete read it. Each list update also stores the
 * cards' uids and stamps a change time when those uids differ from the saved ones.
 */
package com.philips.cdp.ohc.tuscany.home.presenters

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.elvivik.support.TimeUtils
import com.philips.cdp.ohc.tuscany.contentful.modelcontainers.TutorialGroupModelContainer
import com.philips.cdp.ohc.tuscany.contentful.models.TutorialModel
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import nebraska.elvivik.BrushHeadResolver

class Bucket2TutorialsPresenter(
    private val dispatcher: CoroutineDispatcher,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val nebraskaInfo: BrushHeadResolver
) {

    companion object


    val tutorialsLiveData = MutableLiveData<List<TutorialModel>>()

    private fun updateTutorials(tutorials: List<TutorialModel>) {
        val upTutorials = applyReadState(tutorials)
        tutorialsLiveData.value = upTutorials
        saveContentUids(upTutorials)
    }

    private fun getLocaleKey(): String {
        // Spaces are stripped from the last connected name, so "My Brush" gives the content id
        // "Bucket2_Tutorials_MyBrush".
        return "Bucket2_Tutorials_${nebraskaInfo.getLastConnectedName().replace(" ", "")}"
    }

    private fun getModelKey(): String {
        return "Bucket2_Tutorials_${sharedPreferencesHelper.onboardingPreference.lastConnectedHandleModelNo}"
    }

    private fun applyReadState(tutorials: List<TutorialModel>): List<TutorialModel> {
        val readFlags = sharedPreferencesHelper.dynamicStreamPreference.bucket2CardReadFlag
        // Apply the read state to the boolean field
        tutorials.forEach { tutorial ->
            tutorial.isRead = readFlags?.split("|")?.contains(tutorial.uid.toString()) == true
        }
        return tutorials
    }

    fun markCardRead(readCard: TutorialModel) {

        val readFlag = sharedPreferencesHelper.dynamicStreamPreference.bucket2CardReadFlag
        // Returning here keeps a uid from being stored twice.
        if (readFlag?.split("|")?.contains(readCard.uid.toString()) == true)
            return

        // The uid is appended to the existing string, so "a|b" plus "c" becomes "a|b|c".
        val newReadFlags = TextUtils.join("|", buildReadFlags(readCard.uid.toString()))

        sharedPreferencesHelper.dynamicStreamPreference.setBucket2CardsReadFlag(newReadFlags)
    }

    private fun buildReadFlags(readCard: String): List<String> {
        val readFlags = sharedPreferencesHelper.dynamicStreamPreference.bucket2CardReadFlag
        // An empty or null string yields just the uid, so the result never starts with "|".
        return if (readFlags.isNullOrEmpty()) {
            listOf(readCard)
        } else {
            listOf(readFlags, readCard)
        }
    }

    fun refreshTutorials() {
        // Re-applies the current read flags to the list already shown, for example after
        // markCardRead. Before any fetch this publishes an empty list and saves an empty uid
        // string.
        updateTutorials(tutorialsLiveData.value ?: mutableListOf())
    }

    private fun saveContentUids(collection: List<TutorialModel>) {
        // Null uids are dropped, and the joined string depends on list order.
        val uids = collection.mapNotNull { it.uid }.joinToString("|")
        with(sharedPreferencesHelper.dynamicStreamPreference) {
            // The timestamp changes only when the joined uids differ, so reordering the same cards
            // also counts as a change.
            if (bucket2ContentCardsUIDS != uids) {
                bucket2ContentCardsUIDS = uids
                bucket2ContentChangeTimestamp = TimeUtils.getCurrentTimeInString()
            }
        }
    }

    fun markAllCardsComplete() {
        // Appends the "bucket2CardsComplete" marker to the existing read flags.
        sharedPreferencesHelper.dynamicStreamPreference.setBucket2CardsReadFlag(
            TextUtils.join(
                "|",
                listOf(
                    sharedPreferencesHelper.dynamicStreamPreference.bucket2CardReadFlag,
                    "bucket2CardsComplete"
                )
            ))
    }

    fun isBucket2Complete(): Boolean {
        val readFlags = sharedPreferencesHelper.dynamicStreamPreference.bucket2CardReadFlag
        // This is a substring check on the whole string, not a split like the per-card checks.
        return readFlags?.contains("bucket2CardsComplete") == true
    }

    fun fetchTutorials(scope: CoroutineScope, locale: String) {
        scope.launch(dispatcher) {
            val modelKey = getModelKey()
            val localeKey = getLocaleKey()
            // The three lookups are model-specific, name-specific and generic. awaitAll returns
            // the results in this order, so the merged list follows it too.
            val collections = listOf(
                async {
                    TutorialGroupModelContainer().fetchContentBasedOnContentId(modelKey, locale)
                },
                async {
                    TutorialGroupModelContainer().fetchContentBasedOnContentId(localeKey, locale)
                },
                async {
                    TutorialGroupModelContainer().fetchContentBasedOnContentId("Bucket2_Tutorials", locale)
                },
            ).awaitAll()

            // Collect the results and flatten them into one list
            val combinedList = mutableListOf<TutorialModel>().apply {
                collections.forEach { collection ->
                    if (collection.isNotEmpty()) { // Make sure the list isn't empty
                        // Only the first container of each result contributes items. Empty results
                        // and null item lists are skipped.
                        if (!collection[0].items.isNullOrEmpty()) {
                            addAll(collection[0].items!!)
                        }
                    }
                }
            }
            updateTutorials(combinedList)
        }
    }

}
