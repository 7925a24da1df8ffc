// Stand-in for the android-styled-dialogs library (not served): a support DialogFragment showing
// a spinning progress bar beside a message, with an optional title.
package eu.inmite.android.lib.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows an indeterminate progress dialog: the Builder's setters put the title and message text
 * into a Bundle that show() passes as the fragment's arguments, and onCreateDialog reads them back
 * into a framework AlertDialog with the spinner and message side by side, padded 24 dp (48 px at
 * density 2).
 */
public class ProgressDialogFragment extends DialogFragment {

    private static final String TAG = "ProgressDialogFragment";
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final int PADDING_DP = 24;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Bundle args = getArguments();
        int padding = (int) (PADDING_DP * context.getResources().getDisplayMetrics().density);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        TextView message = new TextView(context);
        message.setText(args.getCharSequence(ARG_MESSAGE));
        message.setPadding(padding, 0, 0, 0);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(progressBar);
        layout.addView(message);

        return new AlertDialog.Builder(context)
                .setTitle(args.getCharSequence(ARG_TITLE))
                .setView(layout)
                .create();
    }

    /** Texts are read from resources when set, and kept in the fragment's arguments. */
    public static class Builder {

        private final Context context;
        private final FragmentManager fragmentManager;
        private final Bundle args = new Bundle();
        private boolean cancelable = true;

        private Builder(Context context, FragmentManager fragmentManager) {
            this.context = context;
            this.fragmentManager = fragmentManager;
        }

        public Builder setTitle(int titleResId) {
            args.putCharSequence(ARG_TITLE, context.getText(titleResId));
            return this;
        }

        public Builder setMessage(int messageResId) {
            args.putCharSequence(ARG_MESSAGE, context.getText(messageResId));
            return this;
        }

        /** When false, neither back nor a touch outside closes the dialog. */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DialogFragment show() {
            ProgressDialogFragment fragment = new ProgressDialogFragment();
            fragment.setArguments(args);
            fragment.setCancelable(cancelable);
            fragment.show(fragmentManager, TAG);
            return fragment;
        }
    }
}
