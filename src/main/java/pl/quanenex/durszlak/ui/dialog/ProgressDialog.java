/*
 * Full-screen dialog that shows a single text message taken from a string resource. The id is
 * passed through show and kept in a field, which registerViews reads to fill the text view. The
 * field is also carried through state saving, so a recreated dialog shows the same message.
 */
package pl.quanenex.durszlak.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import pl.quanenex.commons.model.dialog.FullScreenDialog;
import pl.quanenex.durszlak.R;

public class ProgressDialog extends FullScreenDialog {

    private static final String MSG_RES_ID_KEY = "ProgressDialog:MsgResId";

    private int msgResId;

    public static ProgressDialog newInstance() {
        return new ProgressDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog restored after its activity was recreated gets its message id back here.
        if (savedInstanceState != null) {
            msgResId = savedInstanceState.getInt(MSG_RES_ID_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(MSG_RES_ID_KEY, msgResId);
    }

    @Override
    protected int getDialogLayout() {
        return R.layout.dialog_progress_layout;
    }

    @Override
    protected void registerViews(View dialogContent) {
        TextView tvMessage = (TextView) dialogContent.findViewById(R.id.tv_message);
        tvMessage.setText(msgResId);
    }

    /**
     * Stores the id before calling the parent show, so the field already holds it for
     * registerViews and for state saving.
     */
    public void show(FragmentManager fm, int msgResId) {
        this.msgResId = msgResId;
        super.show(fm, "");
    }
}
