/*
 * Logs a user in on a background thread and loads their data. The login call yields a token, which
 * is used to fetch the user; the user is saved, then their blogs and cookbooks are persisted. Next
 * the device is registered under its push token, and the server's notification settings are
 * applied to channels and local preferences. A progress dialog shown before the work is dismissed
 * on both success and failure. The caller learns the outcome through the listener set with
 * setAuthoriztionListener.
 */
package pl.quanenex.durszlak.sections.user.async;

import java.util.List;

import pl.quanenex.commons.async.base.SimplifiedAsyncTask;
import pl.quanenex.commons.async.exeption.NetworkConnectionException;
import pl.quanenex.commons.http.ApiError;
import pl.quanenex.commons.http.ApiException;
import pl.quanenex.commons.http.InternalServerException;
import pl.quanenex.commons.ui.fragments.base.BaseFragment;
import pl.quanenex.commons.util.log.Logger;
import pl.quanenex.durszlak.R;
import pl.quanenex.durszlak.infrastructure.api.Api;
import pl.quanenex.durszlak.infrastructure.authoriaztion.Credentials;
import pl.quanenex.durszlak.infrastructure.authoriaztion.Token;
import pl.quanenex.durszlak.infrastructure.db.DaoMaster;
import pl.quanenex.durszlak.infrastructure.preferences.AuthorizationRepository;
import pl.quanenex.durszlak.infrastructure.preferences.DeviceRepository;
import pl.quanenex.durszlak.infrastructure.preferences.UserRepository;
import pl.quanenex.durszlak.infrastructure.push.ChanelManager;
import pl.quanenex.durszlak.sections.blog.model.dao.BlogDao;
import pl.quanenex.durszlak.sections.cookbook.model.dao.CookBookDao;
import pl.quanenex.durszlak.sections.notification.model.Notification;
import pl.quanenex.durszlak.sections.notification.model.NotificationType;
import pl.quanenex.durszlak.sections.user.model.User;
import pl.quanenex.durszlak.sections.user.model.dao.UserDao;
import pl.quanenex.durszlak.ui.dialog.NoConnectionDialog;
import pl.quanenex.durszlak.ui.dialog.ProgressDialog;

public class LoginTask extends SimplifiedAsyncTask<Void> {

    private static final Logger log = new Logger(LoginTask.class);

    private Credentials credentials;
    private UserDao userDao;
    private CookBookDao cookBookDao;
    private BlogDao blogDao;
    private ProgressDialog progressDialog;
    private OnAuthorizationListener authoriztionListener;


    public LoginTask(BaseFragment fragment, Credentials credentials) {
        super(fragment);

        this.credentials = credentials;
        // The DAOs are looked up after super(fragment), because they need the context that the
        // base class has set by then.
        userDao = DaoMaster.getUserDao(context);
        cookBookDao = DaoMaster.getCookBookDao(context);
        blogDao = DaoMaster.getBlogDao(context);

    }

    public void setAuthoriztionListener(OnAuthorizationListener authoriztionListener) {
        this.authoriztionListener = authoriztionListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.newInstance();
        progressDialog.show(fragmentManager, R.string.dialog_msg_while_login);
    }

    /**
     * An exception from any step reaches onException, and steps already done, such as the saved
     * user or persisted blogs, are not undone.
     */
    protected Void call() throws Exception {
        Api api = Api.getInstance(context);
        Token token = api.login(credentials);
        User user = UserRepository.save(userDao, api.getUser(token));
        saveLoggedUser(api, user);

        return null;
    }

    private void saveLoggedUser(Api api, User user) throws ApiException, NetworkConnectionException,
            InternalServerException {

        String deviceToken = DeviceRepository.getFirebaseToken();

        blogDao.persistJson(api.getUserBlogs(user));
        cookBookDao.persistJson(api.getCookBooks());
        api.registrationDevice(deviceToken);
        persistNotifications(user, api.getNotifications(user, deviceToken));

    }

    private void persistNotifications(User user, List<Notification> notifications) {
        // Channels are first reset from the user's state. Then each notification entry subscribes
        // or unsubscribes its type and stores the flag, so the server's list decides the final
        // state for every type it contains.
        ChanelManager.restoreStateChannels(user);
        for (Notification notification : notifications) {
            NotificationType notificationType = notification.getNotificationType();
            Boolean isEnable = notification.isEnabled();
            ChanelManager.subUnsubChannel(context, notificationType, isEnable);
            UserRepository.saveEnableNotification(notificationType, isEnable);
        }
    }

    @Override
    protected void onSuccess(Void result) {
        progressDialog.dismiss();
        // The listener is called without a null check, so setAuthoriztionListener must be called
        // before the task runs.
        authoriztionListener.onAuthorizeSuccess();
    }

    @Override
    protected void onException(Exception exception) {

        // The exception is logged, the dialog dismissed and the stored token flushed before the
        // rethrow, so all three happen for every failure type. The rethrow only serves to dispatch
        // on the exception's type.
        try {
            log.e(exception);
            progressDialog.dismiss();
            AuthorizationRepository.flushToken();
            throw exception;
        } catch (ApiException e) {
            // A rejected login reports an empty ApiError. A server error only shows the no-server
            // dialog and does not call the listener. A network error calls the listener with null
            // and also shows the no-network dialog.
            authoriztionListener.onAuthorizeFailed(new ApiError());
        } catch (InternalServerException e) {
            NoConnectionDialog.showNoServer(baseFragment);
        } catch (NetworkConnectionException e) {
            authoriztionListener.onAuthorizeFailed(null);
            NoConnectionDialog.showNoNetwork(baseFragment);
        } catch (Exception e) {
            super.onException(e);
        }
    }


}
