/*
 * Screen contract that switches between progress, content, success and error states, and shows a
 * numbered dialog that it returns.
 */
package app.lordalin;

import alertdialog2.PositiveButtonListener;

public interface DeltaDentalView {
    void showContent();

    void hideProgressDialog();

    void showError();

    void showSuccess();

    void showProgress();

    ZalvoriaErrorDialog showDialog(int id, PositiveButtonListener listener);
}
