/*
 * Runs a user update step in the background and reports through OnUserUpdaterListener. A completed
 * call notifies the listener if one is set, and any exception is reported as an empty ApiError.
 */
package pl.quanenex.durszlak.sections.user.async;

import android.support.v4.app.FragmentActivity;

import pl.quanenex.commons.async.base.SimplifiedAsyncTask;
import pl.quanenex.commons.http.ApiError;
import pl.quanenex.commons.util.log.Logger;
import pl.quanenex.durszlak.sections.user.model.json.UserJson;

public class UserUpdaterTask extends SimplifiedAsyncTask<UserJson> {

    private static final Logger LOG = new Logger(UserUpdaterTask.class);
    private static final String TAG = UserUpdaterTask.class.getSimpleName();

    private OnUserUpdaterListener listener;
    private UserJson userJson;

    public UserUpdaterTask(FragmentActivity activity, UserJson userJson) {
        super(activity);
        this.userJson = userJson;
    }

    public void setListener(OnUserUpdaterListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected UserJson call() throws Exception {
        return null;
    }

    @Override
    protected void onSuccess(UserJson result) {
        if (listener != null) {
            listener.onUserUpdateSuccess();
        }
    }

    @Override
    protected void onException(Exception exception) {
        // The listener is used without a null check, so setListener must be called before an
        // exception can arrive.
        listener.onUserUpdateFailed(new ApiError());
    }


}
