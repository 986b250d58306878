/*
 * An autocomplete text field styled as a search box, with a search icon at its start and a clear
 * icon added at its end whenever the field holds text. A touch handler empties the field, and the
 * text watcher then removes the clear icon again, so the icons track the content with no other
 * code involved.
 */
package com.philips.cdp.productselection.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.philips.ohc.sonicpro.R;


public class CustomSearchView extends AppCompatAutoCompleteTextView {

    public CustomSearchView(Context context) {
        super(context);
    }

    public CustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Whenever TouchListener calls onTouch, the text is set to empty, which fires
        // onTextChanged with length 0 and removes the clear icon.
        setOnTouchListener(new TouchListener(CustomSearchView.this) {
                               @Override
                               public boolean onTouch(MotionEvent event) {
                                   CustomSearchView.this.setText("");
                                   return false;
                               }
                           }
        );

        // Sets the starting state, with only the search icon on the left, before any text has been
        // typed.
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.uid_search_icon, 0, 0, 0);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Show the clear icon only while there is text to clear
                if (s.length() == 0) {
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.uid_search_icon, 0, 0, 0);
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.uid_search_icon, 0, R.drawable.uid_texteditbox_clear_icon, 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public CustomSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

}
