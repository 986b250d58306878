/*
 * Passes a span click on to onGuardedClick only when this span's guard accepts it, so clicks
 * within one second of the last accepted one are dropped.
 */
package click.guard;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Click guard for ClickableSpans.
 */
public abstract class GuardedClickableSpan extends ClickableSpan {

    private final RapidClickGuard clickGuard = new RapidClickGuard();

    @Override
    public void onClick(View widget) {
        if (clickGuard.isRapidClick()) {
            return;
        }
        onGuardedClick(widget);
    }

    public abstract void onGuardedClick(View widget);
}
