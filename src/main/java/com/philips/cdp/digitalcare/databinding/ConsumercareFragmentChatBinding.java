/*
 * Binds the chat screen layout consumercare_fragment_chat, whose root is a ScrollView that also
 * fills chatScrollView. It exposes portrait and landscape containers, two buttons, two Labels, an
 * image frame and a background image. bind resolves eight children by id, each mandatory, plus one
 * optional container, chatNowParent, which alone may be null and must be checked before use.
 * inflate supplies a freshly inflated tree to bind, and the private constructor runs only after
 * every mandatory lookup succeeds.
 */
package com.philips.cdp.digitalcare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.philips.cdp.digitalcare.R;
import com.philips.platform.uid.view.widget.Button;
import com.philips.platform.uid.view.widget.Label;

public final class ConsumercareFragmentChatBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Label chatDesc;

  @NonNull
  public final Button chatNow;

  @NonNull
  public final FrameLayout chatNowImageParent;

  @NonNull
  public final Button chatNowLand;

  /**
   * The only nullable field: bind stores whatever the lookup returns, so this is null whenever the
   * inflated tree has no chatNowParent.
   */
  @Nullable
  public final LinearLayout chatNowParent;

  @NonNull
  public final LinearLayout chatNowParentLand;

  @NonNull
  public final LinearLayout chatNowParentPort;

  /**
   * Same ScrollView as rootView, taken from the root in bind.
   */
  @NonNull
  public final ScrollView chatScrollView;

  @NonNull
  public final ImageView chatnowBg;

  @NonNull
  public final Label lblChatToUs;

  private ConsumercareFragmentChatBinding(@NonNull ScrollView rootView, @NonNull Label chatDesc,
      @NonNull Button chatNow, @NonNull FrameLayout chatNowImageParent,
      @NonNull Button chatNowLand, @Nullable LinearLayout chatNowParent,
      @NonNull LinearLayout chatNowParentLand, @NonNull LinearLayout chatNowParentPort,
      @NonNull ScrollView chatScrollView, @NonNull ImageView chatnowBg,
      @NonNull Label lblChatToUs) {
    this.rootView = rootView;
    this.chatDesc = chatDesc;
    this.chatNow = chatNow;
    this.chatNowImageParent = chatNowImageParent;
    this.chatNowLand = chatNowLand;
    this.chatNowParent = chatNowParent;
    this.chatNowParentLand = chatNowParentLand;
    this.chatNowParentPort = chatNowParentPort;
    this.chatScrollView = chatScrollView;
    this.chatnowBg = chatnowBg;
    this.lblChatToUs = lblChatToUs;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumercareFragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumercareFragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.consumercare_fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumercareFragmentChatBinding bind(@NonNull View rootView) {
    int id;
    // Each mandatory lookup sets id first, and a null result breaks to the throw below, whose
    // message then names that view; a tree without chatnow_bg fails naming chatnow_bg after both
    // parent containers were found.
    missingId: {
      id = R.id.chatDesc;
      Label chatDesc = ViewBindings.findChildViewById(rootView, id);
      if (chatDesc == null) {
        break missingId;
      }

      id = R.id.chatNow;
      Button chatNow = ViewBindings.findChildViewById(rootView, id);
      if (chatNow == null) {
        break missingId;
      }

      id = R.id.chatNowImageParent;
      FrameLayout chatNowImageParent = ViewBindings.findChildViewById(rootView, id);
      if (chatNowImageParent == null) {
        break missingId;
      }

      id = R.id.chatNowLand;
      Button chatNowLand = ViewBindings.findChildViewById(rootView, id);
      if (chatNowLand == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant
      LinearLayout chatNowParent = ViewBindings.findChildViewById(rootView, R.id.chatNowParent);

      // The optional lookup above passes its id directly and never assigns id, so id still holds
      // R.id.chatNowLand until this line, and no break is taken whatever that lookup returns.
      id = R.id.chatNowParentLand;
      LinearLayout chatNowParentLand = ViewBindings.findChildViewById(rootView, id);
      if (chatNowParentLand == null) {
        break missingId;
      }

      id = R.id.chatNowParentPort;
      LinearLayout chatNowParentPort = ViewBindings.findChildViewById(rootView, id);
      if (chatNowParentPort == null) {
        break missingId;
      }

      // The root is cast here, so a root that is not a ScrollView throws ClassCastException before
      // chatnow_bg and lbl_chatToUs are checked.
      ScrollView chatScrollView = (ScrollView) rootView;

      id = R.id.chatnow_bg;
      ImageView chatnowBg = ViewBindings.findChildViewById(rootView, id);
      if (chatnowBg == null) {
        break missingId;
      }

      id = R.id.lbl_chatToUs;
      Label lblChatToUs = ViewBindings.findChildViewById(rootView, id);
      if (lblChatToUs == null) {
        break missingId;
      }

      // chatNowParent is passed on as found, possibly null, while every other view is known
      // non-null at this point.
      return new ConsumercareFragmentChatBinding((ScrollView) rootView, chatDesc, chatNow,
          chatNowImageParent, chatNowLand, chatNowParent, chatNowParentLand, chatNowParentPort,
          chatScrollView, chatnowBg, lblChatToUs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
