package pl.quanenex.durszlak.ui.dialog;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import pl.quanenex.commons.model.dialog.FullScreenDialog;
import pl.quanenex.durszlak.R;

public class ProgressDialog extends FullScreenDialog {

    private int msgResId;

    public static ProgressDialog newInstance() {
        ProgressDialog d = new ProgressDialog();
        return d;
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
     * The id is stored before super.show because registerViews reads it when the layout is built.
     * After newInstance alone it is still 0.
     */
    public void show(FragmentManager fm, int msgResId) {
        this.msgResId = msgResId;
        super.show(fm, "");
    }
}
