package eu.inmite.android.lib.dialogs;

import java.util.Date;

/**
 * Both callbacks take a date, so a negative dismissal still reports the chosen date with the
 * request code.
 */
public interface IDateDialogListener extends IDialogListener {

    /**
     * Callback called when dialog is dismissed with positive button
     * @param requestCode code passed by dialog builder
     * @param chosenDate date chosen by user
     */
    void onPositiveButtonClicked(int requestCode, Date chosenDate);

    /**
     * Callback called when dialog is dismissed with negative button
     * @param requestCode code passed by dialog builder
     * @param chosenDate date chosen by user
     */
    void onNegativeButtonClicked(int requestCode, Date chosenDate);
}
