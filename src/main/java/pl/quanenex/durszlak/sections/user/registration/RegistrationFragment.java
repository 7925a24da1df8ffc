/*
 * Registration screen: when the button is pressed, it validates the three fields, builds a
 * UserJson from them and runs UserRegistrationTask with this fragment as the listener. Success
 * shows a toast, sends an analytics event with the e-mail, sets RESULT_OK and finishes the
 * activity. Failure puts the server's message on the e-mail field and leaves the form open. Other
 * screens open it through startIntent, which builds a SingleFragmentActivity intent for the
 * REGISTRATION registry entry.
 */
package pl.quanenex.durszlak.sections.user.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import pl.quanenex.commons.http.ApiError;
import pl.quanenex.commons.ui.fragments.base.BaseFragment;
import pl.quanenex.commons.util.ViewUtil;
import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.infrastructure.activity.SingleFragmentActivity;
import pl.quanenex.durszlak.infrastructure.fragment.FragmentRegistry;
import pl.quanenex.durszlak.infrastructure.tracking.DurszlakTracker;
import pl.quanenex.durszlak.sections.user.async.OnRegistrationsListener;
import pl.quanenex.durszlak.sections.user.async.UserRegistrationTask;
import pl.quanenex.durszlak.sections.user.model.json.UserJson;
import pl.quanenex.durszlak.ui.toast.InfoToast;

import validation.Validator;

/**
 * Account form: user name, e-mail and password. A registered user is logged in at once and the
 * screen closes with RESULT_OK, which closes the login screen that opened it too.
 */
public class RegistrationFragment extends BaseFragment implements View.OnClickListener, OnRegistrationsListener {

    /**
     * This is the shortest user name accepted, counted after trimming. Passwords use Validator's
     * own minimum of 6.
     */
    private static final int MIN_LENGTH_USERNAME = 3;

    private EditText etUsername;
    private EditText etEmail;
    private EditText etPassword;

    public static Intent startIntent(Context context) {
        return SingleFragmentActivity.intentBuilder(context, FragmentRegistry.REGISTRATION).build();
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_registration;
    }

    @Override
    public void onStart() {
        super.onStart();
        DurszlakTracker.sendScreenToGoogleAnalytics("registration");
    }

    @Override
    protected void registerViews(View root) {
        etUsername = (EditText) root.findViewById(R.id.username_edit_text);
        // Uses the login_edit_text id, the same id the recovery screen's e-mail field uses.
        etEmail = (EditText) root.findViewById(R.id.login_edit_text);
        etPassword = (EditText) root.findViewById(R.id.password_edit_text);
        ViewUtil.setClickListener(root, this, R.id.registration_btn);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.registration_btn && isValidForm()) {
            // Name and e-mail are trimmed, but the password is sent as typed, so surrounding
            // spaces are sent too. Validator measured the password after trimming, so "abcdef "
            // passes and is sent with its trailing space, while "  abcde " trims to 5 characters
            // and is rejected.
            UserJson userJson = new UserJson(etUsername.getText().toString().trim(),
                    etEmail.getText().toString().trim(), etPassword.getText().toString());
            UserRegistrationTask registrationTask = new UserRegistrationTask(this, userJson);
            registrationTask.setListener(this);
            registrationTask.executeXplat();
        }
    }

    // Every field is checked on each attempt, so all errors show at once.
    private boolean isValidForm() {
        boolean validUsername = Validator.isValidEmptyAndLength(context, etUsername, MIN_LENGTH_USERNAME);
        boolean validEmail = Validator.isValidEmail(context, etEmail);
        boolean validPassword = Validator.isValidPassword(context, etPassword);
        return validUsername && validEmail && validPassword;
    }

    @Override
    public void onRegistrationSuccess(UserJson userJson) {
        new InfoToast(context)
                .shortDuration()
                .withText(R.string.toast_registration)
                .withIcon(R.drawable.action_bar_ic_account)
                .show(getActivity());
        DurszlakTracker.sendEventToGoogleAnalitics("account", "registration", userJson.getEmail(), 0L);
        // The result must be set before finish, so that the screen which started this one receives
        // RESULT_OK in its onActivityResult.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * The server's reason, e.g. an e-mail already taken, is shown on the e-mail field.
     */
    @Override
    public void onRegistrationFailed(ApiError error) {
        etEmail.setError(error.getMessage());
    }
}
