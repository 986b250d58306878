// Stands in for the DLS widget library's SearchBox: a search field with a hint shown while it is empty and a clear icon.
package com.philips.platform.uid.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * In this stub the field is built in code: a text field with a decoy hint label stacked over it,
 * then a clear icon. Each text or focus change calls updateViews, and tapping the decoy focuses
 * the field, which hides the decoy.
 */
public class SearchBox extends LinearLayout {
    private final AppCompatAutoCompleteTextView searchTextView;
    private final Label decoySearchHintView;
    private final ImageView clearIconView;

    public SearchBox(Context context) {
        this(context, null);
    }

    public SearchBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        FrameLayout field = new FrameLayout(context);
        searchTextView = new AppCompatAutoCompleteTextView(context);
        searchTextView.setSingleLine(true);
        field.addView(searchTextView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        decoySearchHintView = new Label(context);
        decoySearchHintView.setOnClickListener(v -> searchTextView.requestFocus());
        field.addView(decoySearchHintView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        addView(field, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        clearIconView = new ImageView(context);
        clearIconView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clearIconView.setContentDescription(context.getString(android.R.string.cancel));
        // Clearing fires the text watcher, so the icon hides, but the decoy stays hidden while the
        // field keeps focus.
        clearIconView.setOnClickListener(v -> searchTextView.getText().clear());
        addView(clearIconView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        searchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateViews();
            }
        });
        searchTextView.setOnFocusChangeListener((v, hasFocus) -> updateViews());
        updateViews();
    }

    /** The decoy hint shows while the field is empty and unfocused; the clear icon while it holds text. */
    private void updateViews() {
        boolean empty = searchTextView.getText().length() == 0;
        decoySearchHintView.setVisibility(empty && !searchTextView.hasFocus() ? View.VISIBLE : View.GONE);
        clearIconView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    public void setSearchBoxHint(CharSequence hint) {
        searchTextView.setHint(hint);
    }

    public void setDecoySearchViewHint(CharSequence hint) {
        decoySearchHintView.setText(hint);
    }

    public Label getDecoySearchHintView() {
        return decoySearchHintView;
    }

    public AppCompatAutoCompleteTextView getSearchTextView() {
        return searchTextView;
    }

    public ImageView getClearIconView() {
        return clearIconView;
    }
}
