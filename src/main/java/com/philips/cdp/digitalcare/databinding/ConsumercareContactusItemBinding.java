/*
 * Binds one contact-channel row from consumercare_contactus_item: a ConstraintLayout root holding
 * a button, four Label views and a LinearLayout row. inflate builds the row view, optionally
 * attaches it, and passes it to bind, which looks up the six children in a fixed order and stops
 * at the first absent one. Because every lookup must succeed before the private constructor is
 * reached, no public field of a built instance is null.
 */
package com.philips.cdp.digitalcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.digitalcare.R;
import com.philips.platform.uid.view.widget.Button;
import com.philips.platform.uid.view.widget.Label;

public final class ConsumercareContactusItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cdlsChannelButton;

  @NonNull
  public final Label cdlsChannelDesc;

  @NonNull
  public final LinearLayout cdlsChannelFirstRow;

  @NonNull
  public final Label cdlsChannelIcon;

  @NonNull
  public final Label cdlsChannelSubtitle;

  @NonNull
  public final Label cdlsChannelTitle;

  private ConsumercareContactusItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cdlsChannelButton, @NonNull Label cdlsChannelDesc,
      @NonNull LinearLayout cdlsChannelFirstRow, @NonNull Label cdlsChannelIcon,
      @NonNull Label cdlsChannelSubtitle, @NonNull Label cdlsChannelTitle) {
    this.rootView = rootView;
    this.cdlsChannelButton = cdlsChannelButton;
    this.cdlsChannelDesc = cdlsChannelDesc;
    this.cdlsChannelFirstRow = cdlsChannelFirstRow;
    this.cdlsChannelIcon = cdlsChannelIcon;
    this.cdlsChannelSubtitle = cdlsChannelSubtitle;
    this.cdlsChannelTitle = cdlsChannelTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumercareContactusItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row gets no parent-derived layout params and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumercareContactusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.consumercare_contactus_item, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent is dereferenced here, so that flag needs a non-null
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumercareContactusItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and each failure breaks out with id still set to that
    // lookup's id; a layout lacking cdls_channel_icon reaches the throw with id equal to
    // R.id.cdls_channel_icon, even though the button, desc and first row were found.
    missingId: {
      id = R.id.cdls_channel_button;
      Button cdlsChannelButton = ViewBindings.findChildViewById(rootView, id);
      if (cdlsChannelButton == null) {
        break missingId;
      }

      id = R.id.cdls_channel_desc;
      Label cdlsChannelDesc = ViewBindings.findChildViewById(rootView, id);
      if (cdlsChannelDesc == null) {
        break missingId;
      }

      id = R.id.cdls_channel_first_row;
      LinearLayout cdlsChannelFirstRow = ViewBindings.findChildViewById(rootView, id);
      if (cdlsChannelFirstRow == null) {
        break missingId;
      }

      id = R.id.cdls_channel_icon;
      Label cdlsChannelIcon = ViewBindings.findChildViewById(rootView, id);
      if (cdlsChannelIcon == null) {
        break missingId;
      }

      id = R.id.cdls_channel_subtitle;
      Label cdlsChannelSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (cdlsChannelSubtitle == null) {
        break missingId;
      }

      id = R.id.cdls_channel_title;
      Label cdlsChannelTitle = ViewBindings.findChildViewById(rootView, id);
      if (cdlsChannelTitle == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ConsumercareContactusItemBinding((ConstraintLayout) rootView, cdlsChannelButton,
          cdlsChannelDesc, cdlsChannelFirstRow, cdlsChannelIcon, cdlsChannelSubtitle,
          cdlsChannelTitle);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message
    // identifies the missing view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
