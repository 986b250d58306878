/*
 * Lets the user view and edit up to three focus areas, each a type placed at a position, on two
 * views of the same data: a mouth map and a tooth chart. Bottom tabs switch between the views with
 * a 3D flip. Both views are filled from FocusAreaStorage at start. The toolbar's done action first
 * enters editing, where the type buttons pick what the active view places, and then saves by
 * copying the active view's areas into the other view and storing them; cancel copies the other
 * way to undo. The prompt label tracks free slots through the views' toggle callback, and the
 * mouth map's areas are sent to analytics when the fragment is destroyed.
 */
package focusarea;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.philips.cdp.ohc.tuscany.BaseFragment;
import com.philips.cdp.ohc.tuscany.views.Label;
import com.philips.cdp.ohc.tuscany.views.pelverix.FocusArea;
import com.philips.cdp.ohc.tuscany.views.pelverix.FocusAreaChartView;
import com.philips.cdp.ohc.tuscany.views.pelverix.FocusAreaPelveRixView;
import com.philips.cdp.ohc.tuscany.views.pelverix.FocusAreaType;
import com.philips.cdp.ohc.tuscany.views.pelverix.TeethNumberSystem;
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker;
import com.philips.ohc.sonicpro.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.elvivik.support.ProfileUtils;
import app.elvivik.support.TuscanyUtils;

import app.di.AppKoinModules;

import app.systembar.SystemBarStyle;

import pelverix.storage.FocusAreaStorage;

import app.toolbar.EditSaveToolbar;

import feedback.ApptentiveManager;

public class FocusAreaFragment extends BaseFragment
        implements View.OnClickListener, FocusAreaPelveRixView.FocusAreaToggleListener {

    private FocusAreaPelveRixView mouthMapView;
    private FocusAreaChartView chartView;
    private Label messageLabel;
    private FocusAreaStorage focusAreaRepository;
    /**
     * True from starting an edit until it is saved or cancelled. It gates the type buttons, the
     * prompt label and the bottom tabs.
     */
    private boolean editing = false;
    /**
     * The type button currently highlighted, or null. selectFocusButton unhighlights it before
     * marking the next one.
     */
    private View selectedButton = null;

    private EditSaveToolbar toolbarController = null;

    /**
     * A null listener detaches the click handler, which is how the type buttons are disabled
     * outside editing.
     */
    private void setFocusButtonListeners(View.OnClickListener listener) {
        for (int id : focusButtonIds) {
            rootView.findViewById(id).setOnClickListener(listener);
        }
    }

    /**
     * Free slots out of three as of the last count. updateRemainingSlots compares against it to
     * tell a further toggle at full capacity apart from the toggle that just filled the last slot.
     */
    private int remainingSlots = 3;

    /**
     * Only the advanced layout, chosen in getLayoutId, gets this background.
     */
    private void applyRootBackground() {
        if (isAdvUiSupported()) {
            View rootLayout = rootView.findViewById(R.id.focus_area_setting_root_layout);
            rootLayout.setBackgroundResource(R.drawable.bg_day_session_summary);
        }
    }

    /**
     * Shifts the gum button's left compound drawable left by offset pixels by editing the Rect
     * that getBounds returns. Both edges move, so its width is unchanged.
     */
    private void adjustGumDrawableBounds() {
        int offset = getResources().getDimensionPixelSize(R.dimen.focus_area_gum_recession_drawable_offset);
        Label gumButton = rootView.findViewById(R.id.fa_select_gum);
        Rect bounds = gumButton.getCompoundDrawables()[0].getBounds();
        bounds.left -= offset;
        bounds.right -= offset;
    }

    /**
     * Recounts free slots from whichever view is showing, so a new session starts from the current
     * count; for example, 2 stored areas give 1. The type is then reset to none, which clears both
     * views' selection and refreshes the prompt.
     */
    private void setEditing(boolean isEditing) {
        editing = isEditing;
        remainingSlots = 3 - (showingMouthMap ? mouthMapView : chartView).getActiveFocusAreaList().size();
        toolbarController.setEditMode(editing);
        updateEditingUi();
        selectFocusAreaType(FocusAreaType.FOCUS_AREA_NONE);
    }

    /**
     * The chart is mirrored around the Y axis because the flip turns the parent a further 180
     * degrees. The two rotations cancel, so the chart reads correctly once it is shown.
     */
    private void initChartView() {
        chartView = rootView.findViewById(R.id.focusAreaChatView);
        chartView.setRotationY(180);
        chartView.setFocusAreaToggleListener(this);

        applyTeethNumberSystem();
    }

    private void initMouthMapView() {
        mouthMapView = rootView.findViewById(R.id.focusAreaPelveRixView);
        mouthMapView.setFocusAreaToggleListener(this);
    }

    /**
     * The order matters: storage must exist, and both views must be found, before
     * restoreFocusAreas writes into them.
     */
    private void initViews() {
        focusAreaRepository = new FocusAreaStorage(getContext());
        messageLabel = rootView.findViewById(R.id.messageTitle);
        initMouthMapView();
        initChartView();
        restoreFocusAreas();
        adjustGumDrawableBounds();
        setupBottomTabs();
    }

    private void initToolbar() {
        toolbarController = new EditSaveToolbar(
                rootView.findViewById(R.id.toolbar),
                R.string.TOOL_FOCUS_AREAS,
                this::onBackPressedFromToolbar,
                this::onCancelClicked,
                this::onDoneClicked
        );
    }

    /**
     * Only the exact, case-sensitive strings "FDI" and "Palmer" are matched. Any other value, such
     * as "fdi", falls back to UNIVERSAL.
     */
    private void applyTeethNumberSystem() {
        String dentalNotation = AppKoinModules.INSTANCE.getDependencies().getRemoteConfig().getCountryBasedProductDetails().getDentalNotation();
        final TeethNumberSystem teethNumberSystem;
        switch (dentalNotation) {
            case "FDI":
                teethNumberSystem = TeethNumberSystem.FDI;
                break;
            case "Palmer":
                teethNumberSystem = TeethNumberSystem.PALMER;
                break;
            default:
                teethNumberSystem = TeethNumberSystem.UNIVERSAL;
        }
        chartView.setTeethNumberSystem(teethNumberSystem);
    }

    /**
     * Tab position 0 shows the mouth map and any other position shows the chart. Reselecting the
     * current tab does nothing.
     */
    private void setupBottomTabs() {
        TabLayout tabs = rootView.findViewById(R.id.bottomTabLayout);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    showMouthMapView();
                } else {
                    showChartView();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private boolean isAdvUiSupported() {
        return TuscanyUtils.getHandleFeature().isAdvUISupported();
    }

    private void onBackPressedFromToolbar(View v) {
        requireActivity().getOnBackPressedDispatcher().onBackPressed();
    }

    private void onCancelClicked(View v) {
        cancelEditing();
    }

    private void onDoneClicked(View v) {
        saveOrStartEditing();
    }

    /**
     * Copies the untouched view's areas back into the edited one. This relies on the hidden view
     * still holding the set from the last save or restore.
     */
    private void cancelEditing() {
        syncFocusAreas(false);
        setEditing(false);
    }

    /**
     * syncFocusAreas(true) first copies the showing view into the other one, so the mouth map's
     * list holds the edit whichever tab is active before it is stored. persistFocusAreas then
     * marks the profile unsynced.
     */
    private void saveOrStartEditing() {
        if (editing) {
            syncFocusAreas(true);

            focusAreaRepository.saveFocusAreas(mouthMapView.getActiveFocusAreaList());
            persistFocusAreas();

            setEditing(false);

            AnalyticsTracker.trackAction("sendData", "specialEvents", "focusAreaUpdated");
            ApptentiveManager.engageEvent("Focus Area (edit and saved)");
        } else {
            setEditing(true);

            AnalyticsTracker.trackAction("sendData", "specialEvents", "editFocusAreaSelected");
            ApptentiveManager.engageEvent("Focus Area (edit and saved)");
        }
    }

    /**
     * Writes each stored area into both views so they begin identical, which syncFocusAreas
     * depends on.
     */
    private void restoreFocusAreas() {
        for (FocusArea fa : focusAreaRepository.getFocusAreas()) {
            mouthMapView.setFocusArea(fa.getPosition(), fa.getType());
            chartView.setFocusArea(fa.getPosition(), fa.getType());
        }
    }

    /**
     * Ids of the four type buttons that onClick handles. A button left out of this array gets no
     * listener or background from the loops above and below.
     */
    private int[] focusButtonIds = new int[]{
            R.id.fa_select_plaque,
            R.id.fa_select_bleeding,
            R.id.fa_select_gum,
            R.id.fa_select_cavity
    };

    /**
     * Resource id 0 removes the background; this is used when leaving editing.
     */
    private void setFocusButtonBackground(int drawableResId) {
        for (int id : focusButtonIds) {
            rootView.findViewById(id).setBackgroundResource(drawableResId);
        }
    }

    /**
     * Keeps both views on the same selected type so switching tabs does not change it, then
     * updates the prompt.
     */
    private void selectFocusAreaType(FocusAreaType type) {
        mouthMapView.setSelectedFocusAreaType(type);
        chartView.setSelectedFocusAreaType(type);
        updatePromptText(type);
    }

    @Override
    public void bindView(View rootView) {

    }

    @Override
    public int getLayoutId() {
        return isAdvUiSupported() ? R.layout.adv_focus_area_fragment : R.layout.focus_area_fragment;
    }

    @Override
    public String getPageName() {
        return "FocusAreas_MyMouth";
    }

    /**
     * Which view is active. The tab handlers, the slot counting and syncFocusAreas all branch on
     * it.
     */
    private boolean showingMouthMap = true;

    /**
     * The guard skips the flip and the page tracking when the chart is already showing.
     */
    private void showChartView() {
        if (!showingMouthMap) return;
        showingMouthMap = false;
        animateFlipToChart();
        AnalyticsTracker.trackPage("FocusAreas_MyChart");
    }

    private void showMouthMapView() {
        if (showingMouthMap) return;
        showingMouthMap = true;
        animateFlipToMouth();
        AnalyticsTracker.trackPage("FocusAreas_MyMouth");
    }

    /**
     * In saving mode this copies from the showing view into the hidden one; otherwise it copies
     * from the hidden one into the showing one. For example, cancelling while the chart shows
     * copies the mouth map's areas into the chart.
     */
    private void syncFocusAreas(boolean isSavingMode) {
        List<FocusArea> fromList;
        FocusAreaPelveRixView toView;

        if (showingMouthMap) {
            if (isSavingMode) {
                fromList = mouthMapView.getActiveFocusAreaList();
                toView = chartView;
            } else {
                fromList = chartView.getActiveFocusAreaList();
                toView = mouthMapView;
            }
        } else {
            if (isSavingMode) {
                fromList = chartView.getActiveFocusAreaList();
                toView = mouthMapView;
            } else {
                fromList = mouthMapView.getActiveFocusAreaList();
                toView = chartView;
            }
        }

        // Clearing the target first makes it end with the source's areas rather than a union of
        // both. invalidate then redraws it.
        toView.getActiveFocusAreaList().clear();
        for (FocusArea fa : fromList) {
            toView.setFocusArea(fa.getPosition(), fa.getType());
        }
        toView.invalidate();
    }

    /**
     * Listeners are attached only while editing, so these branches run only then. Each branch
     * highlights the tapped button and makes its type the one both views place.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.fa_select_plaque) {
            selectFocusButton(v);
            selectFocusAreaType(FocusAreaType.FOCUS_AREA_PLAQUE);
        } else if (id == R.id.fa_select_bleeding) {
            selectFocusButton(v);
            selectFocusAreaType(FocusAreaType.FOCUS_AREA_BLEEDING);
        } else if (id == R.id.fa_select_gum) {
            selectFocusButton(v);
            selectFocusAreaType(FocusAreaType.FOCUS_AREA_GUM);
        } else if (id == R.id.fa_select_cavity) {
            selectFocusButton(v);
            selectFocusAreaType(FocusAreaType.FOCUS_AREA_CAVITY);
        }
    }

    /**
     * Maps positions 1 to 6 to sextant names, from 1 for upper right to 6 for lower right. Any
     * other position gets an empty name.
     */
    private String toothPositionName(int toothIndex) {
        switch (toothIndex) {
            case 1:
                return "upper right";
            case 2:
                return "upper middle";
            case 3:
                return "upper left";
            case 4:
                return "lower left";
            case 5:
                return "lower middle";
            case 6:
                return "lower right";
            default:
                return "";
        }
    }

    /**
     * Reports the mouth map's list as it stands when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        sendFocusAreaAnalytics();
    }

    /**
     * Sends one event per area with its type name and position name; for example, plaque at 1
     * sends "Plaque" and "upper right". Cavity areas send the raw position instead, so a cavity at
     * 14 sends "14".
     */
    private void sendFocusAreaAnalytics() {
        String focusArea = null;
        for (FocusArea fa : mouthMapView.getActiveFocusAreaList()) {
            String toothNumber = toothPositionName(fa.getPosition());
            switch (fa.getType()) {
                case FOCUS_AREA_PLAQUE:
                    focusArea = "Plaque";
                    break;
                case FOCUS_AREA_BLEEDING:
                    focusArea = "Bleeding";
                    break;
                case FOCUS_AREA_GUM:
                    focusArea = "Gum";
                    break;
                case FOCUS_AREA_CAVITY:
                    focusArea = "Cavity";
                    toothNumber = String.valueOf(fa.getPosition());
                    break;
                default:
                    break;

            }
            Map<String, String> properties = new HashMap<>();
            properties.put("toothIssue", focusArea);
            properties.put("focusTooth", toothNumber);

            AnalyticsTracker.trackAction("sendData", properties);
        }
    }

    /**
     * Unhighlights the previous button, then gives v the selected state and black text and
     * remembers it. A null v just clears the highlight. Both casts require the buttons to be Label
     * views.
     */
    private void selectFocusButton(View v) {
        if (selectedButton != null) {
            selectedButton.setSelected(false);
            ((Label) selectedButton).setTextColor(Color.WHITE);
        }
        if (v != null) {
            v.setSelected(true);
            ((Label) v).setTextColor(Color.BLACK);
        }
        selectedButton = v;
    }

    private void persistFocusAreas() {
        ProfileUtils.markProfileUnsynced();
    }

    @Override
    public void unbindView() {

    }

    /**
     * Entering editing enables the type buttons with the selector background and hides the tabs.
     * Leaving editing disables the buttons, strips their background and clears the highlight.
     */
    private void updateEditingUi() {
        if (editing) {
            setFocusButtonListeners(this);
            setFocusButtonBackground(R.drawable.focusarea_key_selector);
        } else {
            setFocusButtonListeners(null);
            setFocusButtonBackground(0);
            selectFocusButton(null);
        }
        animateBottomTabs();
    }

    /**
     * When editing ends, the tabs are made visible before they slide back to offset 0 over 300 ms,
     * so the slide can be seen.
     */
    public void animateBottomTabs() {
        View tabLayout = rootView.findViewById(R.id.bottom_tabs);

        if (!editing) {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.animate()
                    .translationY(0)
                    .setDuration(300)
                    .start();
        } else {
            // Slides the tabs down by their own height and sets them GONE once the animated value
            // reaches it; for example, a 150 px bar becomes GONE at 150.
            int tabsHeight = tabLayout.getHeight();
            ObjectAnimator outAnim = ObjectAnimator.ofFloat(tabLayout, "translationY", 0, tabsHeight)
                    .setDuration(300);

            outAnim.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                if (value >= tabLayout.getHeight()) {
                    tabLayout.setVisibility(View.GONE);
                }
            });

            outAnim.start();
        }
    }

    /**
     * Views must exist before updateEditingUi touches the buttons and tabs. The toolbar can be
     * built last because nothing here calls setEditing, the only user of toolbarController.
     */
    @Override
    public void initUiOnViewCreated() {
        applyRootBackground();
        initViews();
        updateEditingUi();
        initToolbar();
    }

    /**
     * Sets the prompt from the free slots. With 3 free it shows the placing prompt. With 0 free it
     * shows and tracks the maximum message only if the previous count was also 0; otherwise it
     * shows the none-left message. Any other count picks focus_area_left[remaining - 1], so 1
     * active area gives index 1.
     */
    public void updateRemainingSlots() {
        FocusAreaPelveRixView chartOrMouthView = showingMouthMap ? mouthMapView : chartView;
        int remaining = 3 - chartOrMouthView.getActiveFocusAreaList().size();
        if (remaining == 3) {
            messageLabel.setText(R.string.FCAR_SEL_TYPE_PLACE_MOUTH);
        } else if (remaining == 0) {
            if (remainingSlots == 0) {
                messageLabel.setText(R.string.BRUS_MAX_3_FOCUS_AREAS);
                AnalyticsTracker.trackAction("sendData", "inAppNotification",
                        "Maximum of 3 focus areas reached");
            } else {
                messageLabel.setText(R.string.FCUS_AREAS_NONE_LEFT);
            }
        } else {
            String[] focusAreaPrompts = getContext().getResources().getStringArray(R.array.focus_area_left);

            messageLabel.setText(focusAreaPrompts[remaining - 1]);
        }
        // Stored last so the next call compares against this count.
        remainingSlots = remaining;
    }

    @Override
    public void onFocusAreaToggled() {
        updateRemainingSlots();
    }

    @Override
    public SystemBarStyle getSystemBarStyle() {
        if (isAdvUiSupported()) {
            return new SystemBarStyle(
                    R.color.adv_brushing_summary_bg, false,
                    R.color.navigation_bar_color, false,
                    R.color.adv_brushing_summary_bg, false);
        } else {
            return new SystemBarStyle(
                    R.color.device_searching_bg, false,
                    R.color.navigation_bar_color, false,
                    R.color.device_searching_bg, false);
        }
    }

    /**
     * Outside editing the label is hidden and the type is ignored. The default case covers
     * FOCUS_AREA_NONE, which setEditing passes.
     */
    public void updatePromptText(FocusAreaType type) {
        if (!editing) {
            messageLabel.setVisibility(View.INVISIBLE);
            return;
        }

        messageLabel.setVisibility(View.VISIBLE);

        switch (type) {
            case FOCUS_AREA_PLAQUE:
                messageLabel.setText(getString(R.string.FCAR_PLAQAUE_AREA));
                break;
            case FOCUS_AREA_BLEEDING:
                messageLabel.setText(getString(R.string.FCAR_BLEEDING_AREA));
                break;
            case FOCUS_AREA_GUM:
                messageLabel.setText(getString(R.string.FCAR_GUM_AREA));
                break;
            case FOCUS_AREA_CAVITY:
                messageLabel.setText(getString(R.string.FCAR_CAVITY_AREA));
                break;
            default:
                messageLabel.setText(R.string.FCAR_SEL_TYPE_PLACE_MOUTH);
                break;
        }
    }

    /**
     * Turns the shared parent from 0 to 180 degrees over 700 ms. At 90 degrees the parent is
     * edge-on, which hides the visibility swap. Each run creates a new listener with its own
     * swapped flag, so each animation swaps exactly once.
     */
    public void animateFlipToChart() {
        View layout = rootView.findViewById(R.id.focusAreaViewParentLayout);
        ObjectAnimator anim = ObjectAnimator.ofFloat(layout, "rotationY", 0f, 180f);
        anim.setDuration(700);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private boolean swapped = false;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                // Swap the visible view once the flip passes its midpoint
                if (animatedValue >= 90 && !swapped) {
                    mouthMapView.setVisibility(View.INVISIBLE);
                    chartView.setVisibility(View.VISIBLE);
                    swapped = true;
                }
            }
        });

        anim.start();
    }

    /**
     * Reverse of animateFlipToChart, running from 180 to 0, so the check is <= 90 because the
     * angle is falling.
     */
    public void animateFlipToMouth() {
        View layout = rootView.findViewById(R.id.focusAreaViewParentLayout);
        ObjectAnimator anim = ObjectAnimator.ofFloat(layout, "rotationY", 180f, 0f);
        anim.setDuration(700);

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private boolean swapped = false;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                if (animatedValue <= 90 && !swapped) {
                    chartView.setVisibility(View.INVISIBLE);
                    mouthMapView.setVisibility(View.VISIBLE);
                    swapped = true;
                }
            }
        });

        anim.start();
    }
}
