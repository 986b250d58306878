package insurance.onboarding;

import android.content.Context;

/**
 * The screen an insurance welcome presenter drives: it gives the context to show things in and
 * can be closed.
 */
public interface InsuranceView {
    Context getContext();

    /**
     * Closes the screen once the user moved on.
     */
    void finish();

    /**
     * Closes the screen when the flow is left from its first page.
     */
    void finishActivity();
}
