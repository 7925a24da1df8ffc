/*
 * Runs the email-and-password login screen: the login button validates both fields, builds
 * credentials from their text and starts a LoginTask with this fragment as its authorization
 * listener. The task reports back through onAuthorizeSuccess, which shows a toast, closes the host
 * activity and logs the login event, or through onAuthorizeFailed, which shows an error dialog.
 * The other buttons open registration for a result or the password-recovery screen, and
 * startIntent lets other screens open this fragment.
 */
package pl.quanenex.durszlak.sections.user.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import pl.quanenex.commons.http.ApiError;
import pl.quanenex.commons.ui.fragments.base.BaseFragment;
import pl.quanenex.commons.util.ViewUtil;
import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.infrastructure.activity.SingleFragmentActivity;
import pl.quanenex.durszlak.infrastructure.authoriaztion.Credentials;
import pl.quanenex.durszlak.infrastructure.fragment.FragmentRegistry;
import pl.quanenex.durszlak.infrastructure.tracking.DurszlakTracker;
import pl.quanenex.durszlak.sections.user.async.LoginTask;
import pl.quanenex.durszlak.sections.user.async.OnAuthorizationListener;
import pl.quanenex.durszlak.sections.user.registration.RegistrationFragment;
import pl.quanenex.durszlak.ui.toast.InfoToast;

import validation.Validator;

@SuppressWarnings({"UnusedDeclaration"})
public class LoginFragment extends BaseFragment implements View.OnClickListener, OnAuthorizationListener {

    // Filled by LoginFragment$$ViewInjector.inject and set back to null by its reset.
    @InjectView(R.id.login_edit_text)
    EditText etLogin;

    @InjectView(R.id.password_edit_text)
    EditText etPassword;

    @Override
    protected int layoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void onStart() {
        super.onStart();
        DurszlakTracker.sendScreenToGoogleAnalytics("login");
    }

    @Override
    protected void registerViews(View root) {
        ViewUtil.setClickListener(root, this,
                R.id.login_btn,
                R.id.password_remainder_btn,
                R.id.login_by_facebook,
                R.id.login_by_google_plus,
                R.id.registration_btn);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                // Nothing is sent when either field fails validation.
                if (isValidForm()) {
                    String login = etLogin.getText().toString();
                    String password = etPassword.getText().toString();
                    Credentials credentials = new Credentials(login, password);
                    LoginTask loginTask = new LoginTask(this, credentials);
                    loginTask.setAuthoriztionListener(this);
                    loginTask.executeXplat();
                }
                break;
            case R.id.registration_btn:
                Intent registrationIntent = RegistrationFragment.startIntent(context);
                // Started from the activity, not the fragment, so the result for REQ_CODE
                // reaches the host activity's onActivityResult.
                getActivity().startActivityForResult(registrationIntent, SingleFragmentActivity.REQ_CODE);
                break;
            case R.id.password_remainder_btn:
                Intent passwordRecover = new SingleFragmentActivity.IntentBuilder(context, FragmentRegistry.PASSWORD_RECOVER).build();
                // A plain startActivity, so no result comes back from password recovery.
                startActivity(passwordRecover);
                break;
            default:
                break;
        }
    }

    private boolean isValidForm() {
        // Password is checked first into a local so both validators always run; if it came after
        // the && it would be skipped whenever the email is invalid.
        boolean result = Validator.isValidPassword(context, etPassword);

        return Validator.isValidEmail(context, etLogin) && result;
    }

    @Override
    public void onAuthorizeSuccess() {
        new InfoToast(context)
                .shortDuration()
                .withText(R.string.toast_login)
                .withIcon(R.drawable.action_bar_ic_account)
                .show(getActivity());

        getActivity().finish();
        // The tracked event uses the login text typed into the field as its label.
        DurszlakTracker.sendEventToGoogleAnalitics("account", "login", etLogin.getText().toString(), 0L);
    }

    @Override
    public void onAuthorizeFailed(ApiError error) {
        // A null error shows no dialog, and the user stays on the form.
        if (error != null) {
            SimpleDialogFragment.createBuilder(context, getChildFragmentManager())
                    .setTitle(R.string.dialog_title_correct_data)
                    .setMessage(R.string.error_login_or_password)
                    .setPositiveButtonText(android.R.string.ok)
                    .show();
        }
    }

    public static Intent startIntent(Context context) {
        // Reaches the same LOGIN target as IncentiveLoginFragment, through the static
        // intentBuilder factory.
        return SingleFragmentActivity.intentBuilder(context, FragmentRegistry.LOGIN).build();
    }

}
