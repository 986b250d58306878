/*
 * Wraps a ConstraintLayout root and seven named children, among them a Button and a ScrollView, as
 * final public fields. bind looks the children up under the root in field order and builds the
 * instance through the private constructor. A missing child makes bind throw NullPointerException
 * naming that child, so a returned binding never holds a null reference.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.philips.cdp.ohc.tuscany.views.Button;
import com.philips.ohc.sonicpro.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConnectDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button connectNewDevice;

  @NonNull
  public final TextView heading;

  @NonNull
  public final ImageView imageOslo;

  @NonNull
  public final ScrollView scrollView1;

  @NonNull
  public final TextView stepTitle;

  @NonNull
  public final TextView textViewColgateSonicPro;

  @NonNull
  public final TextView textViewPleaseConnect;

  private ConnectDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button connectNewDevice, @NonNull TextView heading, @NonNull ImageView imageOslo,
      @NonNull ScrollView scrollView1, @NonNull TextView stepTitle,
      @NonNull TextView textViewColgateSonicPro, @NonNull TextView textViewPleaseConnect) {
    this.rootView = rootView;
    this.connectNewDevice = connectNewDevice;
    this.heading = heading;
    this.imageOslo = imageOslo;
    this.scrollView1 = scrollView1;
    this.stepTitle = stepTitle;
    this.textViewColgateSonicPro = textViewColgateSonicPro;
    this.textViewPleaseConnect = textViewPleaseConnect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The lookups stop at the first child that is absent, so the error names only that one even if
   * later children are missing too. For example, with both heading and stepTitle gone, the message
   * cites heading.
   */
  @NonNull
  public static ConnectDeviceBinding bind(@NonNull View rootView) {
    // A missing view leaves the block; its id is then reported.
    int id;
    missingId: {
      // findChildViewById searches below rootView and does not match the root itself, so an id set
      // on the root view would be reported as missing.
      id = R.id.connectNewDevice;
      Button connectNewDevice = (Button) ViewBindings.findChildViewById(rootView, id);
      if (connectNewDevice == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.imageOslo;
      ImageView imageOslo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageOslo == null) {
        break missingId;
      }

      id = R.id.scrollView1;
      ScrollView scrollView1 = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView1 == null) {
        break missingId;
      }

      id = R.id.stepTitle;
      TextView stepTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (stepTitle == null) {
        break missingId;
      }

      id = R.id.textViewColgateSonicPro;
      TextView textViewColgateSonicPro = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewColgateSonicPro == null) {
        break missingId;
      }

      id = R.id.textViewPleaseConnect;
      TextView textViewPleaseConnect = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewPleaseConnect == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind receives a view that is not a
      // ConstraintLayout.
      return new ConnectDeviceBinding((ConstraintLayout) rootView, connectNewDevice, heading,
          imageOslo, scrollView1, stepTitle, textViewColgateSonicPro, textViewPleaseConnect);
    }
    // id still holds the value written just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
