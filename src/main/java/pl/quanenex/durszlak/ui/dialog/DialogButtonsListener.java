/*
 * Callbacks for the confirmation dialog's two outcomes, positive and negative.
 */
package pl.quanenex.durszlak.ui.dialog;

public interface DialogButtonsListener {

    void onClickPositiveBtn();

    void onClickNegativeBtn();
}
