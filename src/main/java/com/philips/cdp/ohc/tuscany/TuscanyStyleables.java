/*
 * Re-exports the generated R.styleable attribute arrays as static fields of a class that cannot be
 * instantiated, plus the attribute indexes for DonutProgressView only. A view passes one int[] set
 * to obtainStyledAttributes and reads the TypedArray it gets back at the matching index constants.
 * An index is only meaningful together with its own set.
 */
package com.philips.cdp.ohc.tuscany;

import com.philips.ohc.sonicpro.R;

/**
 * The app's custom view attribute sets (from res/values/attrs.xml) and the indexes of their
 * attributes, as custom views pass them to obtainStyledAttributes and read them back.
 */
public final class TuscanyStyleables {

    /**
     * Each int[] field refers to the same array object as its R.styleable counterpart, not a copy,
     * so writing into it would change the generated array too.
     */
    public static final int[] ConsistencyPanel = R.styleable.ConsistencyPanel;
    public static final int[] DonutProgressView = R.styleable.DonutProgressView;
    /**
     * These index constants are positions within DonutProgressView's array, not attribute ids.
     * They only fit a TypedArray obtained with that array, as in
     * getColor(DonutProgressView_background_color, fallback). Used on another set's TypedArray,
     * they would read an unrelated attribute.
     */
    public static final int DonutProgressView_background_color = R.styleable.DonutProgressView_background_color;
    public static final int DonutProgressView_background_width = R.styleable.DonutProgressView_background_width;
    public static final int DonutProgressView_center_text_1_color = R.styleable.DonutProgressView_center_text_1_color;
    public static final int DonutProgressView_center_text_1_fontStyle = R.styleable.DonutProgressView_center_text_1_fontStyle;
    public static final int DonutProgressView_center_text_1_size = R.styleable.DonutProgressView_center_text_1_size;
    public static final int DonutProgressView_center_text_2_color = R.styleable.DonutProgressView_center_text_2_color;
    public static final int DonutProgressView_center_text_2_fontStyle = R.styleable.DonutProgressView_center_text_2_fontStyle;
    public static final int DonutProgressView_center_text_2_size = R.styleable.DonutProgressView_center_text_2_size;
    public static final int DonutProgressView_draw_arc_multiplier = R.styleable.DonutProgressView_draw_arc_multiplier;
    public static final int DonutProgressView_start_angle = R.styleable.DonutProgressView_start_angle;
    public static final int DonutProgressView_start_line_color = R.styleable.DonutProgressView_start_line_color;
    public static final int DonutProgressView_start_marker_color = R.styleable.DonutProgressView_start_marker_color;
    public static final int DonutProgressView_threshold_line_color = R.styleable.DonutProgressView_threshold_line_color;
    public static final int DonutProgressView_threshold_line_length = R.styleable.DonutProgressView_threshold_line_length;
    public static final int DonutProgressView_threshold_line_width = R.styleable.DonutProgressView_threshold_line_width;
    public static final int DonutProgressView_threshold_percentage = R.styleable.DonutProgressView_threshold_percentage;
    public static final int DonutProgressView_threshold_text = R.styleable.DonutProgressView_threshold_text;
    public static final int DonutProgressView_threshold_text_color = R.styleable.DonutProgressView_threshold_text_color;
    public static final int DonutProgressView_threshold_text_fontStyle = R.styleable.DonutProgressView_threshold_text_fontStyle;
    public static final int DonutProgressView_threshold_text_size = R.styleable.DonutProgressView_threshold_text_size;
    /**
     * No index constants are declared here for this set or the ones after it; only the arrays
     * themselves are exposed.
     */
    public static final int[] ProgressBasePelveRixView = R.styleable.ProgressBasePelveRixView;
    public static final int[] RippleView = R.styleable.RippleView;
    public static final int[] SessionTabButton = R.styleable.SessionTabButton;
    public static final int[] StepsView = R.styleable.StepsView;
    public static final int[] XDotNavigationIndicator = R.styleable.XDotNavigationIndicator;

    /**
     * The private constructor limits the class to its static fields, so nothing outside can create
     * an instance.
     */
    private TuscanyStyleables() {
    }
}
