/*
 * Recovery screen: it checks the e-mail field, then sends a UserJson that carries only the trimmed
 * e-mail through PasswordChangerTask, with this fragment as the listener. On success it shows a
 * toast and finishes the hosting activity. On failure a dialog reports an unknown e-mail, and the
 * screen stays open for another try. Each start of the fragment is reported to analytics as a
 * screen view.
 */
package pl.quanenex.durszlak.sections.user.recover;

import android.view.View;
import android.widget.EditText;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import pl.quanenex.commons.http.ApiError;
import pl.quanenex.commons.ui.fragments.base.BaseFragment;
import pl.quanenex.commons.util.ViewUtil;
import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.infrastructure.tracking.DurszlakTracker;
import pl.quanenex.durszlak.sections.user.async.OnPasswordRecoverListener;
import pl.quanenex.durszlak.sections.user.async.PasswordChangerTask;
import pl.quanenex.durszlak.sections.user.model.json.UserJson;
import pl.quanenex.durszlak.ui.toast.InfoToast;

import validation.Validator;

/**
 * Asks the server to send a new password to the e-mail given.
 */
public class RecoverPasswordFragment extends BaseFragment implements View.OnClickListener, OnPasswordRecoverListener {

    private EditText etEmail;

    @Override
    protected int layoutId() {
        return R.layout.fragment_recover_password;
    }

    @Override
    public void onStart() {
        super.onStart();
        DurszlakTracker.sendScreenToGoogleAnalytics("password-reminder");
    }

    @Override
    protected void registerViews(View root) {
        etEmail = (EditText) root.findViewById(R.id.login_edit_text);
        ViewUtil.setClickListener(root, this, R.id.recover_btn);
    }

    @Override
    public void onClick(View view) {
        // Only the recover button leads to a request; an invalid address gets its error set on the
        // field by Validator, and nothing is sent.
        if (view.getId() == R.id.recover_btn && Validator.isValidEmail(context, etEmail)) {
            // Name and password are null because recovery needs only the e-mail, which is trimmed
            // the same way Validator trimmed it before checking.
            PasswordChangerTask task = new PasswordChangerTask(this, new UserJson(null, etEmail.getText().toString().trim(), null));
            task.setListener(this);
            task.executeXplat();
        }
    }

    @Override
    public void onRecoverSuccess() {
        new InfoToast(context)
                .shortDuration()
                .withText(R.string.toast_password_recover)
                .withIcon(R.drawable.ic_ok)
                .show(getActivity());
        // The toast is handed the activity before the activity finishes.
        getActivity().finish();
    }

    @Override
    public void onRecoverFailed(ApiError error) {
        SimpleDialogFragment.createBuilder(context, getChildFragmentManager())
                .setTitle(R.string.dialog_title_correct_data)
                .setMessage(R.string.error_unknown_email)
                .setPositiveButtonText(android.R.string.ok)
                .show();
    }
}
