/*
 * Shows a yes/cancel AlertDialog inside a DialogFragment and reports the choice to an optional
 * DialogButtonsListener. The caller sets the listener, then calls show with the message, and
 * onCreateDialog reads that message when it builds the dialog. The cancel button and a
 * cancellation by back press or outside tap both go through notifyNegative. Without a listener,
 * each button only closes the dialog.
 */
package pl.quanenex.durszlak.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import pl.quanenex.durszlak.R;

/**
 * Yes/cancel question. The buttons listener hears which one was pressed; cancelling the dialog
 * counts as the negative button.
 */
public class ConfirmationDialog extends DialogFragment {

    /**
     * Message and listener are held in plain fields, not in the fragment's arguments, so they last
     * only as long as this instance.
     */
    private CharSequence message;
    private DialogButtonsListener buttonsListener;

    public static ConfirmationDialog newInstance() {
        return new ConfirmationDialog();
    }

    public void setButtonsListener(DialogButtonsListener buttonsListener) {
        this.buttonsListener = buttonsListener;
    }

    public void show(FragmentManager fm, CharSequence message) {
        this.message = message;
        super.show(fm, "");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (buttonsListener != null) {
                            buttonsListener.onClickPositiveBtn();
                        }
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A button press dismisses the dialog without calling onCancel, so on this
                        // path the negative callback fires only once.
                        notifyNegative();
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The parent's own cancel handling runs first; only then does the listener hear about the
        // cancellation.
        notifyNegative();
    }

    private void notifyNegative() {
        if (buttonsListener != null) {
            buttonsListener.onClickNegativeBtn();
        }
    }
}
