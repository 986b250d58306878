package app.onboarding.tour

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.philips.ohc.sonicpro.R

import onboarding.OnboardingItem

/**
 * Supplies the onboarding page list and sets up the app's notification channel.
 * createOnboardingItems builds a fixed list of three image and heading pairs. loadItems publishes
 * that list through itemsLiveData for observers.
 */
class OnboardingViewModel : ViewModel() {

    private val itemsLiveData = MutableLiveData<ArrayList<OnboardingItem>>()

    /**
     * A new list is built on every call, so callers may modify it without affecting later calls.
     */
    fun createOnboardingItems(): ArrayList<OnboardingItem> {
        return arrayListOf(
            OnboardingItem(R.drawable.onboarding_tips, R.string.OB_ACTION_TIPS_BETTER_BRUSH),
            OnboardingItem(R.drawable.onboarding_how_it_works, R.string.OB_SMART_SENSOR_DETECT),
            OnboardingItem(R.drawable.onboarding_smart_schedule, R.string.OB_PERSONAL_ASSISTANT)
        )
    }

    /**
     * The mutable LiveData itself is exposed, so callers can also post values to it.
     */
    fun getItemsLiveData(): MutableLiveData<ArrayList<OnboardingItem>> = itemsLiveData

    fun loadItems() {
        // setValue must be called on the main thread. Any active observer receives the new list at
        // once.
        itemsLiveData.setValue(createOnboardingItems())
    }

    fun createNotificationChannel(context: Context) {
        // NotificationChannel and getNotificationChannel need API level 26 or higher.
        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val grpId = "grp_azul"
        // The null check makes repeated calls harmless: the channel is created only the first
        // time, and later calls leave it as it is.
        if (mNotificationManager.getNotificationChannel(grpId) == null) {
            mNotificationManager.createNotificationChannel(
                NotificationChannel(
                    grpId,
                    "Azul",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }
    }
}
