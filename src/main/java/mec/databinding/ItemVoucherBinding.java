/*
 * Holds the two labels of an item_voucher row, which bind finds by id, and keeps the last voucher
 * set so it can be read back. inflate never attaches during inflation; it adds the row to the
 * parent afterwards, and only when asked to.
 */
package mec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.philips.platform.ecs.microService.model.cart.Voucher;
import com.philips.platform.uid.view.widget.Label;

import mec.R;

/**
 * Binds one applied voucher row: its code on the left and its discount, as "-" and the formatted
 * amount, on the right. Setting the voucher fills both labels.
 */
public final class ItemVoucherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Label voucherCodeLabel;

  @NonNull
  public final Label voucherDiscountLabel;

  /**
   * The last voucher passed to setVoucher; it is null until then.
   */
  @Nullable
  private Voucher voucher;

  private ItemVoucherBinding(@NonNull LinearLayout rootView, @NonNull Label voucherCodeLabel,
      @NonNull Label voucherDiscountLabel) {
    this.rootView = rootView;
    this.voucherCodeLabel = voucherCodeLabel;
    this.voucherDiscountLabel = voucherDiscountLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @Nullable
  public Voucher getVoucher() {
    return voucher;
  }

  public void setVoucher(@Nullable Voucher voucher) {
    this.voucher = voucher;
    voucherCodeLabel.setText(voucher == null ? null : voucher.getVoucherCode());
    // A missing voucher or a missing discount leaves the discount label empty rather than showing
    // a bare minus sign.
    String discount = voucher == null || voucher.getVoucherDiscount() == null
        ? null : voucher.getVoucherDiscount().getFormattedValue();
    // For example, a formatted value of "5.00" is shown as "-5.00".
    voucherDiscountLabel.setText(discount == null ? null : "-" + discount);
  }

  @NonNull
  public static ItemVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row is inflated detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_voucher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoucherBinding bind(@NonNull View rootView) {
    Label voucherCodeLabel = rootView.findViewById(R.id.voucher_code_label);
    Label voucherDiscountLabel = rootView.findViewById(R.id.voucher_discount_label);
    // The root is cast here, so the layout's root view must be a LinearLayout.
    return new ItemVoucherBinding((LinearLayout) rootView, voucherCodeLabel, voucherDiscountLabel);
  }
}
