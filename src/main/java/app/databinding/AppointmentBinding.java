/*
 * Gives an appointment detail screen typed access to its views, with a FrameLayout as root. The
 * static bind method is the only code that calls the private constructor. It looks up each
 * required child in a fixed order, each check nested inside the last, and either passes every
 * result to the constructor or throws naming the first view it could not find. The toolbar region
 * is wrapped in its own ToolbarBinding rather than kept as a view. Every field is final and set
 * once, so an instance reflects the view tree only as it stood when bind ran.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.ohc.sonicpro.R;

public final class AppointmentBinding implements ViewBinding {
    /**
     * Backs getRoot. It is always the same object as the container field, because bind passes the
     * one root view, cast to FrameLayout, for both.
     */
    private final FrameLayout rootView;

    public final View alertNotesSeparatorLine;

    public final Label appointmentAlertTextView;

    public final Label appointmentAlertValueTextView;

    public final Label appointmentCalendarTextView;

    public final Label appointmentCalendarValueTextView;

    /**
     * Not a separate child found by id: bind casts the root view itself to FrameLayout and stores
     * it here, so changes made through container apply to the root too.
     */
    public final FrameLayout container;

    public final Label appointmentLocationTextView;

    public final Label appointmentNotesTextView;

    public final Label appointmentNotesValueTextView;

    public final Label appointmentScheduleTimeTextView;

    public final Label appointmentTitleTextView;

    public final View calendarAlertSeparatorLine;

    public final LinearLayout llToolbar;

    public final LinearLayout loadingProgressBar;

    public final View notesEndSeparatorLine;

    public final View timeCalendarSeparatorLine;

    /**
     * A nested binding built by ToolbarBinding.bind from the view found under R.id.toolbar, not a
     * View itself.
     */
    public final ToolbarBinding toolbar;

    /**
     * Only stores its arguments, with no checks of its own; bind has already tested each looked-up
     * value for null. Being private, it cannot be reached without passing through those checks.
     */
    private AppointmentBinding(FrameLayout rootView, View alertNotesSeparatorLine,
            Label appointmentAlertTextView, Label appointmentAlertValueTextView,
            Label appointmentCalendarTextView, Label appointmentCalendarValueTextView,
            FrameLayout container, Label appointmentLocationTextView,
            Label appointmentNotesTextView, Label appointmentNotesValueTextView,
            Label appointmentScheduleTimeTextView, Label appointmentTitleTextView,
            View calendarAlertSeparatorLine, LinearLayout llToolbar, LinearLayout loadingProgressBar,
            View notesEndSeparatorLine, View timeCalendarSeparatorLine, ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.alertNotesSeparatorLine = alertNotesSeparatorLine;
        this.appointmentAlertTextView = appointmentAlertTextView;
        this.appointmentAlertValueTextView = appointmentAlertValueTextView;
        this.appointmentCalendarTextView = appointmentCalendarTextView;
        this.appointmentCalendarValueTextView = appointmentCalendarValueTextView;
        this.container = container;
        this.appointmentLocationTextView = appointmentLocationTextView;
        this.appointmentNotesTextView = appointmentNotesTextView;
        this.appointmentNotesValueTextView = appointmentNotesValueTextView;
        this.appointmentScheduleTimeTextView = appointmentScheduleTimeTextView;
        this.appointmentTitleTextView = appointmentTitleTextView;
        this.calendarAlertSeparatorLine = calendarAlertSeparatorLine;
        this.llToolbar = llToolbar;
        this.loadingProgressBar = loadingProgressBar;
        this.notesEndSeparatorLine = notesEndSeparatorLine;
        this.timeCalendarSeparatorLine = timeCalendarSeparatorLine;
        this.toolbar = toolbar;
    }

    @Override
    public FrameLayout getRoot() {
        // Returns the same FrameLayout that the container field holds.
        return rootView;
    }

    /**
     * Expects the inflated root of the matching layout. Each lookup result is cast to its field
     * type, so a view under the right id but of another class throws ClassCastException instead of
     * the missing-view error.
     */
    public static AppointmentBinding bind(View rootView) {
        // id is updated before each lookup, so when the chain stops it holds the id of the view
        // that was absent.
        int id = R.id.alertNotesSeparatorLine;
        View alertNotesSeparatorLine = ViewBindings.findChildViewById(rootView, R.id.alertNotesSeparatorLine);
        if (alertNotesSeparatorLine != null) {
            id = R.id.appointmentAlert_textView;
            Label appointmentAlertTextView = (Label) ViewBindings.findChildViewById(rootView, R.id.appointmentAlert_textView);
            if (appointmentAlertTextView != null) {
                id = R.id.appointmentAlertValue_textView;
                Label appointmentAlertValueTextView = (Label) ViewBindings.findChildViewById(rootView, R.id.appointmentAlertValue_textView);
                if (appointmentAlertValueTextView != null) {
                    id = R.id.appointmentCalendar_textView;
                    Label appointmentCalendarTextView = (Label) ViewBindings.findChildViewById(rootView, R.id.appointmentCalendar_textView);
                    if (appointmentCalendarTextView != null) {
                        id = R.id.appointmentCalendarValue_textView;
                        Label appointmentCalendarValueTextView = (Label) ViewBindings.findChildViewById(rootView, R.id.appointmentCalendarValue_textView);
                        if (appointmentCalendarValueTextView != null) {
                            // Casts the root rather than looking it up, and leaves id unchanged. A
                            // root that is not a FrameLayout throws ClassCastException here, after
                            // five lookups have passed, and never reaches the missing-view
                            // message.
                            FrameLayout container = (FrameLayout) rootView;
                            id = R.id.appointmentLocation_textView;
                            Label appointmentLocationTextView = (Label) ViewBindings.findChildViewById(rootView, R.id.appointmentLocation_textView);
                            if (appointmentLocationTextView != null) {
                                id = R.id.appointmentNotes_textView;
                                Label appointmentNotesTextView = (Label) ViewBindings.findChildViewById(rootView, R.id.appointmentNotes_textView);
                                if (appointmentNotesTextView != null) {
                                    id = R.id.appointmentNotesValue_textView;
                                    Label appointmentNotesValueTextView = (Label) ViewBindings.findChildViewById(rootView, R.id.appointmentNotesValue_textView);
                                    if (appointmentNotesValueTextView != null) {
                                        id = R.id.appointmentScheduleTime_textView;
                                        Label appointmentScheduleTimeTextView = (Label) ViewBindings.findChildViewById(rootView, R.id.appointmentScheduleTime_textView);
                                        if (appointmentScheduleTimeTextView != null) {
                                            id = R.id.appointmentTitle_textView;
                                            Label appointmentTitleTextView = (Label) ViewBindings.findChildViewById(rootView, R.id.appointmentTitle_textView);
                                            if (appointmentTitleTextView != null) {
                                                id = R.id.calendarAlertSeparatorLine;
                                                View calendarAlertSeparatorLine = ViewBindings.findChildViewById(rootView, R.id.calendarAlertSeparatorLine);
                                                if (calendarAlertSeparatorLine != null) {
                                                    id = R.id.ll_toolbar;
                                                    LinearLayout llToolbar = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll_toolbar);
                                                    if (llToolbar != null) {
                                                        id = R.id.loadingProgressBar;
                                                        LinearLayout loadingProgressBar = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.loadingProgressBar);
                                                        if (loadingProgressBar != null) {
                                                            id = R.id.notesEndSeparatorLine;
                                                            View notesEndSeparatorLine = ViewBindings.findChildViewById(rootView, R.id.notesEndSeparatorLine);
                                                            if (notesEndSeparatorLine != null) {
                                                                id = R.id.timeCalendarSeparatorLine;
                                                                View timeCalendarSeparatorLine = ViewBindings.findChildViewById(rootView, R.id.timeCalendarSeparatorLine);
                                                                if (timeCalendarSeparatorLine != null) {
                                                                    id = R.id.toolbar;
                                                                    // Fetched as a plain View; only its presence is
                                                                    // checked here, and its inner views are resolved by
                                                                    // ToolbarBinding.bind on the next line.
                                                                    View toolbarView = ViewBindings.findChildViewById(rootView, R.id.toolbar);
                                                                    if (toolbarView != null) {
                                                                        ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);
                                                                        // Reached only when all sixteen lookups returned
                                                                        // non-null. The root is cast to FrameLayout again
                                                                        // for the rootView argument, the same object already
                                                                        // held as container.
                                                                        return new AppointmentBinding((FrameLayout) rootView, alertNotesSeparatorLine, appointmentAlertTextView, appointmentAlertValueTextView, appointmentCalendarTextView, appointmentCalendarValueTextView, container, appointmentLocationTextView, appointmentNotesTextView, appointmentNotesValueTextView, appointmentScheduleTimeTextView, appointmentTitleTextView, calendarAlertSeparatorLine, llToolbar, loadingProgressBar, notesEndSeparatorLine, timeCalendarSeparatorLine, toolbar);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, with id still set to that view's id. For
        // example, if appointmentTitle_textView is absent, the nine checks before it pass, id is
        // set to R.id.appointmentTitle_textView, its null check fails, and every enclosing block
        // falls through to here. getResourceName turns that id into a name of the form
        // package:id/entry.
        String resourceName = rootView.getResources().getResourceName(id);
        // Throws instead of returning null, so callers never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
