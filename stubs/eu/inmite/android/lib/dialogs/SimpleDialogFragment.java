// Stand-in for the android-styled-dialogs library (not served): a support DialogFragment showing
// an AlertDialog with a title, a message and a positive button that dismisses it.
package eu.inmite.android.lib.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class SimpleDialogFragment extends DialogFragment {

    private static final String TAG = "SimpleDialogFragment";
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_POSITIVE_BUTTON = "positive_button";

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(args.getCharSequence(ARG_TITLE))
                .setMessage(args.getCharSequence(ARG_MESSAGE));
        CharSequence positiveButton = args.getCharSequence(ARG_POSITIVE_BUTTON);
        if (positiveButton != null) {
            // A click on an AlertDialog button dismisses the dialog, so no listener is needed.
            builder.setPositiveButton(positiveButton, null);
        }
        return builder.create();
    }

    /** Texts are read from resources when set, and kept in the fragment's arguments. */
    public static class Builder {

        private final Context context;
        private final FragmentManager fragmentManager;
        private final Bundle args = new Bundle();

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

        public Builder setPositiveButtonText(int textResId) {
            args.putCharSequence(ARG_POSITIVE_BUTTON, context.getText(textResId));
            return this;
        }

        public DialogFragment show() {
            SimpleDialogFragment fragment = new SimpleDialogFragment();
            fragment.setArguments(args);
            fragment.show(fragmentManager, TAG);
            return fragment;
        }
    }
}
