package progress;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ProgressBar;

/**
 * A spinner over the current screen while the app waits for the backend. The user cannot dismiss
 * it; the screen does once the answer came.
 */
public class ProgressDialogHelper {
    private AlertDialog dialog;

    /**
     * Shows the spinner over the given activity. A spinner already showing stays and no second one
     * is added.
     */
    public void show(Activity activity) {
        if (isShowing() || activity.isFinishing()) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setView(new ProgressBar(activity))
                .setCancelable(false)
                .create();
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
