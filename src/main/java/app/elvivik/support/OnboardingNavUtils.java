/*
 * Gathers small helpers used around onboarding and navigation. They read onboarding state from the
 * SharedPreferencesHelper singleton, convert dp to pixels, and build the in-app purchase fragment
 * and the upgraded-consents intent. They also hide the soft keyboard, send the user either to
 * Bluetooth settings or to the consent screen, and show messages through ConnectedProductHelper.
 */
package app.elvivik.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import app.di.AppKoinModules;

import com.philips.cdp.ohc.tuscany.brushing.live.BleConsentFragment;
import com.philips.cdp.ohc.tuscany.coco.inapppurchase.PlfMecFragment;
import com.philips.cdp.ohc.tuscany.onboarding.OnBoardingActivity;
import com.philips.cdp.ohc.tuscany.onboarding.navigation.OnBoardingPath;
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper;

public class OnboardingNavUtils {

    public static boolean isOnboardingComplete(Context context) {
        SharedPreferencesHelper sharedPreferencesHelper = SharedPreferencesHelper.getInstance(context);
        return sharedPreferencesHelper.onboardingPreference.isOnboardingComplete();
    }

    public static int dpToPixels(Context context, int dpValue) {
        // Uses the physical horizontal dpi rather than the logical density, so the result follows
        // the real screen. For example, 10 dp at an xdpi of 320 gives round(10 × 320 / 160) = 20
        // px, since DENSITY_DEFAULT is 160.
        float dpi = context.getResources().getDisplayMetrics().xdpi;
        return Math.round(dpValue * (dpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public static Fragment createPlfMecFragment(int categoryNumberArg, String ctnNumberArg) {
        Bundle bundle = new Bundle();
        // The product code travels under the key "ctn" and the category under "categoryNumber";
        // whatever reads these arguments must use the same keys.
        bundle.putString("ctn", ctnNumberArg);
        bundle.putInt("categoryNumber", categoryNumberArg);
        Fragment fragment = new PlfMecFragment();
        if (!fragment.isAdded()) {
            fragment.setArguments(bundle);
            return fragment;
        }
        return null;
    }


    public static Intent createUpgradedConsentsIntent(Context context) {
        Intent intentUpgradedConsents = new Intent(context, OnBoardingActivity.class);
        intentUpgradedConsents.putExtra("OnBoardingPath", OnBoardingPath.UPGRADED_CONSENTS);
        return intentUpgradedConsents;
    }


    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            InputMethodManager im = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Hiding needs the window token of the focused view; with nothing focused the call is
            // skipped and the keyboard is left as it is.
            if (activity.getCurrentFocus() != null) {
                im.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    public static boolean hasDevicesOnboarded(Context context) {
        final SharedPreferencesHelper sharedPreferencesHelper = SharedPreferencesHelper.getInstance(context);
        // Any non-zero stored flag counts, whichever device family it names.
        return sharedPreferencesHelper.onboardingPreference.getDevicesOnboarded() != 0;
    }

    public static void showBleConsent(final Context context) {

        // When consent was already given, the user goes straight to the system Bluetooth settings.
        // Otherwise the main activity shows the consent screen first.
        if(StorageManager.getInstance(context).isBleConsentGiven()) {
            context.startActivity(new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS));
        } else {
            AppKoinModules.INSTANCE.getDependencies().getMainActivity().navigateTo(new BleConsentFragment());
        }
    }

    public static void showMessage(Context context, String message) {
        // Thin pass-through, so callers of this class need not depend on ConnectedProductHelper
        // directly.
        ConnectedProductHelper.showMessage(context, message);
    }
}
