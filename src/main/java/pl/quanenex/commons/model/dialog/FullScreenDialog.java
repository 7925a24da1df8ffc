/*
 * A DialogFragment base whose subclasses supply a layout and bind its views, while the fragment
 * sets its own style before creation and strips the title from the dialog window.
 */
package pl.quanenex.commons.model.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog covering the whole screen, without a title, built from the layout a subclass names.
 */
public abstract class FullScreenDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because the style has to be chosen before the dialog is created.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(getDialogLayout(), container, false);
        // Subclasses look up their views in the inflated content before it is returned and
        // attached.
        registerViews(content);
        return content;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before content is set on the dialog, which the
        // fragment does after this returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    protected abstract int getDialogLayout();

    protected abstract void registerViews(View dialogContent);
}
