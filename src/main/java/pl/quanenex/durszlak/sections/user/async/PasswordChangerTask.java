/*
 * Sends a password recovery request built from a UserJson on a background thread while a progress
 * dialog is shown. The dialog is dismissed on both paths. Success calls the optional listener, an
 * API rejection reports an empty ApiError, and a server or network failure shows the matching
 * dialog instead.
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
import pl.quanenex.durszlak.sections.user.model.json.UserJson;
import pl.quanenex.durszlak.ui.dialog.NoConnectionDialog;
import pl.quanenex.durszlak.ui.dialog.ProgressDialog;

public class PasswordChangerTask extends SimplifiedAsyncTask<Void> {

    private static final Logger LOG = LoggerFactory.getInstance(PasswordChangerTask.class);

    private UserJson userJson;
    private ProgressDialog progressDialog;
    private OnPasswordRecoverListener listener;

    public PasswordChangerTask(BaseFragment fragment, UserJson userJson) {
        super(fragment);
        this.userJson = userJson;
    }

    public void setListener(OnPasswordRecoverListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.newInstance();
        // The dialog is created here, before call runs, so it already exists when onSuccess or
        // onException dismiss it.
        progressDialog.show(fragmentManager, R.string.dialog_msg_sending_data_to_server);
    }

    @Override
    protected Void call() throws Exception {
        Api api = Api.getInstance(context);
        api.passwordRecover(userJson);
        return null;
    }

    @Override
    protected void onSuccess(Void result) {
        progressDialog.dismiss();
        if (listener != null) {
            listener.onRecoverSuccess();
        }
    }


    @Override
    protected void onException(Exception exception) {
        try {
            // Dismissing before the rethrow makes the dismissal happen for every failure type.
            progressDialog.dismiss();
            throw exception;
        } catch (InternalServerException e) {
            NoConnectionDialog.showNoServer(baseFragment);
        } catch (ApiException e) {
            // Unlike onSuccess, this path calls the listener without a null check. setListener
            // must therefore come before execution whenever the request can be rejected.
            listener.onRecoverFailed(new ApiError());
        } catch (NetworkConnectionException e) {
            NoConnectionDialog.showNoNetwork(baseFragment);
        } catch (Exception e) {
            super.onException(e);
        }
    }
}
