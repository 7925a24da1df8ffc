/*
 * Registers a new account and then logs it in, both on the same background thread, while a
 * progress dialog is shown. On success the submitted UserJson is handed to the optional listener.
 * Failures are sorted by type into either a listener error or a connection dialog.
 */
package pl.quanenex.durszlak.sections.user.async;

import pl.quanenex.commons.async.base.SimplifiedAsyncTask;
import pl.quanenex.commons.async.exeption.NetworkConnectionException;
import pl.quanenex.commons.http.ApiError;
import pl.quanenex.commons.http.ApiException;
import pl.quanenex.commons.http.InternalServerException;
import pl.quanenex.commons.ui.fragments.base.BaseFragment;
import pl.quanenex.commons.util.log.Logger;
import pl.quanenex.commons.util.log.LoggerFactory;
import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.infrastructure.api.Api;
import pl.quanenex.durszlak.infrastructure.authoriaztion.Credentials;
import pl.quanenex.durszlak.sections.user.model.json.UserJson;
import pl.quanenex.durszlak.ui.dialog.NoConnectionDialog;
import pl.quanenex.durszlak.ui.dialog.ProgressDialog;

public class UserRegistrationTask extends SimplifiedAsyncTask<UserJson> {

    private static final Logger LOG = LoggerFactory.getInstance(UserRegistrationTask.class);

    private UserJson userJson;
    private ProgressDialog progressDialog;
    private OnRegistrationsListener listener;
    private BaseFragment fragment;

    public UserRegistrationTask(BaseFragment fragment, UserJson userJson) {
        super(fragment);
        this.fragment = fragment;
        this.userJson = userJson;
    }

    public void setListener(OnRegistrationsListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.newInstance();
        progressDialog.show(fragmentManager, R.string.dialog_msg_sending_data_to_server);
    }

    @Override
    protected UserJson call() throws Exception {
        Api api = Api.getInstance(context);
        api.registration(userJson);

        // The login reuses the email and password that were just registered.
        Credentials credentials = new Credentials(userJson.getEmail(), userJson.getPassword());

        // call is invoked directly rather than by executing the task. LoginTask's own dialog,
        // listener and error handling therefore never run; its exceptions propagate here and are
        // handled by this task's onException.
        new LoginTask(fragment, credentials).call();

        return userJson;
    }

    @Override
    protected void onSuccess(UserJson result) {
        progressDialog.dismiss();
        if (listener != null) {
            listener.onRegistrationSuccess(result);
        }
    }


    @Override
    protected void onException(Exception exception) {
        try {
            progressDialog.dismiss();
            throw exception;
        } catch (ApiException e) {
            // An API rejection from either registration or login passes its message into the
            // ApiError. The listener is called without a null check here.
            listener.onRegistrationFailed(new ApiError("error", e.getMessage()));
        } catch (InternalServerException e) {
            NoConnectionDialog.showNoServer(baseFragment);
        } catch (NetworkConnectionException e) {
            // The no-network dialog is shown on the stored fragment, while the no-server dialog
            // uses the base class's baseFragment.
            NoConnectionDialog.showNoNetwork(fragment);
        } catch (Exception e) {
            super.onException(e);
        }
    }
}
